package com.velvalix.frame.diandu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.diandu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer boxes. The typed letters it is given are laid into the letter boxes, in the list
 * itself, so that it holds a box a character: a non-letter box keeps the answer's character, an
 * untyped one "".
 */
public class SpellInputAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<String> input;
    private List<String> answer;

    public SpellInputAdapter(List<String> input, List<String> answer, Context context) {
        this.context = context;
        setData(input, answer);
    }

    public void setData(List<String> input, List<String> answer) {
        this.input = input;
        this.answer = answer;
        List<String> typed = new ArrayList<>(input);
        typed.removeIf(s -> !isLetter(s));
        input.clear();
        int next = 0;
        for (String box : answer) {
            input.add(!isLetter(box) ? box : next < typed.size() ? typed.get(next++) : "");
        }
    }

    private static boolean isLetter(String s) {
        return !s.isEmpty() && s.charAt(0) >= 'A' && s.charAt(0) <= 'z';
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_input_box, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(position < input.size() ? input.get(position) : "");
    }

    @Override
    public int getItemCount() {
        return answer.size();
    }
}
