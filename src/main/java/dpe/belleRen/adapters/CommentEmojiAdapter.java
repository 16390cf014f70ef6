/*
 * Shows a grid of emoji cells in a RecyclerView for picking the emoji of an EventComment.
 * Positions map first onto a fixed list of ten code points and then, while the extended flag is
 * set, onto a second list of twenty entries in which 0 marks an empty cell. Binding a cell turns
 * its code point into text and marks the cell selected when it equals the comment's current emoji.
 * Clicking a cell stores the code point in the comment, reports it to the ISelectionClick callback
 * and rebinds every cell so the selection mark moves.
 */
package dpe.belleRen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import belleRen.base.bean.event.EventComment;

import dpe.belleRen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Kommentar Adapter, dient dem anzeigen von Emojies im Ui
 */
public class CommentEmojiAdapter extends RecyclerView.Adapter<CommentEmojiAdapter.EmojiUnicode> {

    private Context context;
    /**
     * Ten code points filled by the constructor; they take adapter positions 0 to 9.
     */
    private List<Integer> emojis = new ArrayList<Integer>();
    /**
     * Twenty entries that follow the base list, so with the flag set positions 10 to 29 read from
     * here.
     */
    private List<Integer> emojisExtended = new ArrayList<Integer>();
    /**
     * getItemCount uses this flag to decide whether the extended entries are counted.
     */
    private boolean extended = true;
    /**
     * The comment whose emoji is written on click and read during binding to mark the selected
     * cell.
     */
    private EventComment editComment;
    private ISelectionClick<Integer> onSelectionClick;

    public CommentEmojiAdapter(Context context, EventComment eventComment, ISelectionClick<Integer> onSelectionClick){
        this.context = context;
        this.editComment = eventComment;
        this.onSelectionClick = onSelectionClick;
        this.emojis.add(Integer.valueOf(0x1F60D));
        this.emojis.add(Integer.valueOf(0x1F601));
        this.emojis.add(Integer.valueOf(0x1F60A));
        this.emojis.add(Integer.valueOf(0x1F61E));
        this.emojis.add(Integer.valueOf(0x1F648));
        this.emojis.add(Integer.valueOf(0x1F918));
        this.emojis.add(Integer.valueOf(0x1F4AA));
        this.emojis.add(Integer.valueOf(0x1F44D));
        this.emojis.add(Integer.valueOf(0x1F90F));
        this.emojis.add(Integer.valueOf(0x1F44E));
        // A 0 entry is a placeholder. bind shows a blank cell for it and clears its click listener.
        this.emojisExtended.add(0);
        this.emojisExtended.add(0);
        this.emojisExtended.add(0);
        this.emojisExtended.add(0);
        this.emojisExtended.add(0);
        this.emojisExtended.add(0);
        this.emojisExtended.add(0);
        this.emojisExtended.add(Integer.valueOf(0x1F446));
        this.emojisExtended.add(0);
        this.emojisExtended.add(0);
        this.emojisExtended.add(0);
        this.emojisExtended.add(Integer.valueOf(0x1F448));
        this.emojisExtended.add(Integer.valueOf(0x1F3AF));
        this.emojisExtended.add(Integer.valueOf(0x1F449));
        this.emojisExtended.add(0);
        this.emojisExtended.add(0);
        this.emojisExtended.add(0);
        this.emojisExtended.add(Integer.valueOf(0x1F447));
        this.emojisExtended.add(0); // click empty
        this.emojisExtended.add(0); // click empty
    }

    @NonNull
    @Override
    public EmojiUnicode onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.element_emoji_item, parent, false);
        return new EmojiUnicode(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiUnicode viewHolder, int i) {
        viewHolder.bind(getItem(i));
    }

    /**
     * liefert das emoji element
     * @param i - index des emojis
     * @return - das emoji item
     */
    private Integer getItem(int i) {
        // Positions below the base list size read the base list. Higher positions are shifted down
        // by that size into the extended list, so position 17 becomes extended index 7. Positions
        // past both lists give null.
        if (i < this.emojis.size())
            return this.emojis.get(i);
        else {
            i = i - this.emojis.size();
            if (i >= 0 && i < this.emojisExtended.size())
                return this.emojisExtended.get(i);
            else
                return null;
        }
    }

    @Override
    public int getItemCount() {
        // With the flag set the count is 10 + 20 = 30, which keeps every bound position inside the
        // range getItem can resolve.
        if (extended)
            return emojis.size() + emojisExtended.size();
        else
            return emojis.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * farbliche Anzeige des verfügbaren Emojis
     */
    public class EmojiUnicode extends RecyclerView.ViewHolder {

        private TextView label;

        public EmojiUnicode(@NonNull View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.textView_emoji);
        }

        public void bind(final Integer emojiUnicode) {
            // Placeholders hold 0, so only real code points get a click handler and text.
            if (emojiUnicode > 0) {
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The comment already holds the new emoji by the time the callback runs.
                        editComment.setEmoji(emojiUnicode);
                        onSelectionClick.onClick(emojiUnicode);
                        // Every cell is rebound because the previously selected cell, which may be
                        // anywhere in the grid, must lose its selected state.
                        notifyDataSetChanged();
                    }
                });
                // Character.toChars turns the supplementary code point into its surrogate pair so
                // it can be shown as a String.
                label.setText(new String(Character.toChars(emojiUnicode)));
                if (editComment != null && editComment.getEmoji() != null)
                    label.setSelected(editComment.getEmoji().intValue() == emojiUnicode.intValue());
            } else {
                // The listener and selection are cleared because view holders are recycled and may
                // still carry them from a real emoji cell.
                label.setOnClickListener(null);
                label.setSelected(false);
                label.setText(" ");
            }
        }
    }

}
