/*
 * Binds each EvaluateSentence to a card inflated from item_evaluate_sentence. A sentence whose
 * played flag is set is drawn as the summary card; any other is drawn as a sentence card with a
 * record button. Only the card at currentIndex has its record button enabled, and the button's
 * text follows the sentence's selected flag. Taps send the holder's adapter position to the
 * Listener, which decides what recording means. setData and setCurrentIndex both redraw every
 * card.
 */
package com.velvalix.frame.diandu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.EvaluateSentence;

import java.util.List;

/**
 * The HD pager: a card a sentence (text, score, the words heard, its record button), then the
 * placeholder card with the average score.
 */
public class EvaluateSentenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        /** The record button of the card at the position was tapped. */
        void onRecordClick(int position);
    }

    private List<EvaluateSentence> sentences;
    private final Context context;
    private Listener listener;
    /**
     * This is the position whose record button is enabled. It starts at 0, so the first card is
     * active until setCurrentIndex is called.
     */
    private int currentIndex;

    public EvaluateSentenceAdapter(List<EvaluateSentence> sentences, Context context) {
        this.sentences = sentences;
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setData(List<EvaluateSentence> sentences) {
        this.sentences = sentences;
        notifyDataSetChanged();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_evaluate_sentence, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EvaluateSentence sentence = sentences.get(position);
        View card = holder.itemView;
        TextView text = card.findViewById(R.id.tv_sentence);
        TextView score = card.findViewById(R.id.tv_score);
        TextView record = card.findViewById(R.id.tv_record);
        if (sentence.isPlayed()) {
            text.setText(R.string.evaluate_share_page);
            // The summary card shows getAttempts as its average only when the value is above zero;
            // 85, for example, shows "平均85分". A value of zero or less leaves the score blank.
            score.setText(sentence.getAttempts() > 0 ? "平均" + sentence.getAttempts() + "分" : "");
            record.setVisibility(View.GONE);
        } else {
            text.setText(sentence.getEvalLabel());
            // Sentence cards show the getAudioPath value with "分" appended, or nothing while that
            // value is null.
            score.setText(sentence.getAudioPath() == null ? "" : sentence.getAudioPath() + "分");
            record.setVisibility(View.VISIBLE);
            record.setEnabled(position == currentIndex);
            record.setText(sentence.isSelected() ? "停止" : "录音");
        }
        ((TextView) card.findViewById(R.id.tv_words)).setText(sentence.getFeedback() == null ? "" : sentence.getFeedback());
        record.setOnClickListener(v -> {
            // The position is read at tap time, so the listener gets the card's current position
            // rather than the one it had when it was bound.
            if (listener != null) listener.onRecordClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return sentences.size();
    }
}
