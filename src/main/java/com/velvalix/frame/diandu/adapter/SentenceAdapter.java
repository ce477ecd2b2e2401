/*
 * Binds each EvaluateSentence to a page from item_sentence. The last position is always drawn as
 * the share page, whatever sentence sits there, and shows only the share text. Every other page
 * shows the sentence's label, the getAudioPath value with "分" when it is non-null, and the
 * feedback words. Those pages also have a play button whose selected state follows isSelected, and
 * a play-record button that appears only when that value exists, with its selected state following
 * isFavorite. Button taps report the page's adapter position to OnSentenceClickListener.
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

import lib.speech.evaluation.result.entity.WordItem;

/**
 * The evaluation pager: a page a sentence (its text, score and the words heard, buttons for its
 * clip and the user's recording), then the share page.
 */
public class SentenceAdapter extends RecyclerView.Adapter<SentenceAdapter.Holder> {

    public interface OnSentenceClickListener {
        void onPlayOriginal(int position);

        void onPlayRecord(int position);
    }

    /**
     * The caller's list is held by reference, so changes made to it show up after refresh.
     */
    private final List<EvaluateSentence> sentences;
    private final Context context;
    private OnSentenceClickListener listener;

    public SentenceAdapter(List<EvaluateSentence> sentences, List<WordItem> scoredWords, Context context) {
        this.sentences = sentences;
        this.context = context;
    }

    public void setOnSentenceClickListener(OnSentenceClickListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_sentence, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EvaluateSentence sentence = sentences.get(position);
        // With three items, positions 0 and 1 are sentence pages and position 2 is the share page.
        // A one-item list shows only the share page.
        boolean sharePage = position == sentences.size() - 1;
        holder.text.setText(sharePage ? context.getString(R.string.evaluate_share_page) : sentence.getEvalLabel());
        String score = sentence.getAudioPath();
        holder.score.setText(sharePage || score == null ? "" : score + "分");
        holder.words.setText(sharePage || sentence.getFeedback() == null ? "" : sentence.getFeedback());
        holder.play.setVisibility(sharePage ? View.GONE : View.VISIBLE);
        holder.play.setSelected(sentence.isSelected());
        // A null value hides the play-record button as well as the score text.
        holder.playRecord.setVisibility(sharePage || score == null ? View.GONE : View.VISIBLE);
        holder.playRecord.setSelected(sentence.isFavorite());
        holder.play.setOnClickListener(v -> {
            if (listener != null) listener.onPlayOriginal(holder.getAdapterPosition());
        });
        holder.playRecord.setOnClickListener(v -> {
            if (listener != null) listener.onPlayRecord(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return sentences.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text, score, words;
        final View play, playRecord;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.tv_sentence);
            score = view.findViewById(R.id.tv_score);
            words = view.findViewById(R.id.tv_words);
            play = view.findViewById(R.id.iv_play);
            playRecord = view.findViewById(R.id.iv_play_record);
        }
    }
}
