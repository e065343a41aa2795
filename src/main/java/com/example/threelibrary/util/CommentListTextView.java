/*
 * Renders a list of CommentItem objects into one spannable text and makes its parts tappable.
 * setData and setNickNameColor both rebuild the whole text through render(), which adds a
 * ClickableSpan for each nickname, the optional addressed nickname and the content. The spans and
 * the view's own click listener share the listener field and the spanClicked flag: a span sets the
 * flag, and the view's listener then clears it instead of reporting onOtherClick.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies under a comment, one per line: "nickname: content", or
 * "nickname 回复 toNickname: content" for a reply to a reply. Nicknames and lines are clickable
 * and reported to the OnCommentItemListener with the line's position.
 */
public class CommentListTextView extends AppCompatTextView {

    /**
     * The view's own copy of the data, so changes to the caller's list show only after another
     * setData.
     */
    private final List<CommentItem> items = new ArrayList<>();
    /**
     * Read by each nickname span when it is drawn, not when it is created.
     */
    private int nickNameColor = Color.parseColor("#285c9d");
    private OnCommentItemListener listener;
    // Set while a span handles the click, so the view's own click does not also report it.
    private boolean spanClicked;

    public CommentListTextView(Context context) {
        this(context, null);
    }

    public CommentListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without a movement method the ClickableSpans get no touch events.
        setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the colour LinkMovementMethod paints over a pressed span.
        setHighlightColor(Color.TRANSPARENT);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag here keeps the next tap outside any span from being swallowed.
                if (spanClicked) {
                    spanClicked = false;
                    return;
                }
                if (listener != null) {
                    listener.onOtherClick(v);
                }
            }
        });
    }

    /**
     * render() calls setText, so the text is redrawn with the new colour.
     */
    public void setNickNameColor(int color) {
        this.nickNameColor = color;
        render();
    }

    public void setOnCommentItemListener(OnCommentItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<CommentItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        render();
    }

    /**
     * Rebuilds the text from scratch, and an empty list gives an empty text. Example: {nickname
     * "A", content "hi"} and {nickname "B", toNickname "A", content "ok"} give "A: hi\nB 回复 A:
     * ok", with positions 0 and 1.
     */
    private void render() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final CommentItem item = items.get(i);
            // The break goes before every line but the first, so the text neither starts nor ends
            // with one.
            if (i > 0) {
                builder.append('\n');
            }
            int lineStart = builder.length();
            appendNickname(builder, item.getNickname(), new Runnable() {
                @Override
                public void run() {
                    // listener is not checked here because the span's onClick only runs this once
                    // listener is set.
                    listener.onNickNameClick(position, item);
                }
            });
            // A null or empty toNickname gives the plain "nickname: content" form.
            if (!StringUtils.isEmpty(item.getToNickname())) {
                builder.append(" 回复 ");
                appendNickname(builder, item.getToNickname(), new Runnable() {
                    @Override
                    public void run() {
                        listener.onToNickNameClick(position, item);
                    }
                });
            }
            builder.append(": ");
            int contentStart = builder.length();
            builder.append(item.getContent() == null ? "" : item.getContent());
            // An empty content would give a zero-length span that cannot be tapped, so the line
            // span then starts at lineStart and covers the nicknames too: nickname "A" with null
            // content gives "A: " with the span over all three characters.
            builder.setSpan(new PlainClickSpan(new Runnable() {
                @Override
                public void run() {
                    listener.onCommentItemClick(position, item);
                }
            }), contentStart == builder.length() ? lineStart : contentStart, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    /**
     * A null nickname is appended as an empty string, so its span covers nothing and cannot be
     * tapped.
     */
    private void appendNickname(SpannableStringBuilder builder, String nickname, final Runnable action) {
        int start = builder.length();
        builder.append(nickname == null ? "" : nickname);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                spanClicked = true;
                if (listener != null) {
                    action.run();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(nickNameColor);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Clickable like a nickname, but drawn in the text's normal colour.
     */
    private class PlainClickSpan extends ClickableSpan {
        private final Runnable action;

        PlainClickSpan(Runnable action) {
            this.action = action;
        }

        @Override
        public void onClick(@NonNull View widget) {
            spanClicked = true;
            if (listener != null) {
                action.run();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /** Listener of clicks on the replies. */
    public interface OnCommentItemListener {
        /**
         * Called for a tap on a line's content, or on the whole line when its content is empty;
         * position indexes the list last given to setData.
         */
        void onCommentItemClick(int position, CommentItem mInfo);

        void onToNickNameClick(int position, CommentItem mInfo);

        void onNickNameClick(int position, CommentItem mInfo);

        /**
         * Called for a tap outside any span, with this view.
         */
        void onOtherClick(View view);
    }

    /** One reply: its id, author and, for a reply to a reply, the addressed user. */
    public static class CommentItem {
        /**
         * id, uuid and toUuid are not read by this view; they reach the listener with the item.
         */
        private int id;
        private String uuid;
        private String nickname;
        private String content;
        private String toNickname;
        private String toUuid;

        public int getId() {
            return id;
        }

        public CommentItem setId(int id) {
            this.id = id;
            return this;
        }

        public String getUuid() {
            return uuid;
        }

        public CommentItem setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public String getNickname() {
            return nickname;
        }

        public CommentItem setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public String getContent() {
            return content;
        }

        public CommentItem setContent(String content) {
            this.content = content;
            return this;
        }

        public String getToNickname() {
            return toNickname;
        }

        public CommentItem setToNickname(String toNickname) {
            this.toNickname = toNickname;
            return this;
        }

        public String getToUuid() {
            return toUuid;
        }

        public CommentItem setToUuid(String toUuid) {
            this.toUuid = toUuid;
            return this;
        }
    }
}
