/*
 * Binds ChatItem entries to chat-bubble rows and places each row on the left or right according to
 * item.left. getView reuses rows through ViewHolder, tags the play buttons with "audioFile|side",
 * and rebuilds the message as one clickable span per word. Tapping play passes the tag to
 * ConversationBubbleViewer.playSentence. Tapping a word opens WordMeaningDialog for this
 * conversation, and the vocabulary is reloaded if a bookmark was touched. Both paths cast context
 * to ConversationBubbleViewer, so the adapter must be created with that activity.
 */
package app.ralrerel;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtebex.dailyenglishconversation.ConversationBubbleViewer;
import com.ixtebex.dailyenglishconversation.R;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends ArrayAdapter<ChatItem>
{

    /**
     * Overwritten on every getView call, so these refer only to the row bound most recently.
     */
    private TextView messageView;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private RelativeLayout container;

    /**
     * getCount and getItem read this list, so only items passed through add(ChatItem) are shown.
     */
    private List<ChatItem> items = new ArrayList<>();
    private Context context;
    /**
     * Handed to each WordMeaningDialog as entryId; a value of 0 or below leaves bookmarking
     * disabled there.
     */
    private int conversationId;

    /**
     * The tag is split at "|": the first part is the audio file name and the second is "left" or
     * "right", e.g. "talk_03.mp3|left".
     */
    private View.OnClickListener leftPlayListener=new View.OnClickListener() {

        public void onClick(View v) {
            String data = v.getTag().toString();
            String fileName = data.split("\\|")[0];
            ((ConversationBubbleViewer)context).playSentence(fileName,(ImageButton)v, data.split("\\|")[1]);

        }
    };

    private View.OnClickListener rightPlayListener=new View.OnClickListener() {

        public void onClick(View v) {
            String data = v.getTag().toString();
            String fileName = data.split("\\|")[0];
            ((ConversationBubbleViewer)context).playSentence(fileName,(ImageButton)v, data.split("\\|")[1]);

        }
    };
    /**
     * Line numbers below 10 get a leading zero. If AppUtils.getFileName gives "talk.mp3" and
     * lineNo is "3", the result is "talk_03.mp3". lineNo must parse as an int, or
     * NumberFormatException is thrown.
     */
    private String buildAudioFileName(String audioUrl,String lineNo){
        if(Integer.parseInt(lineNo)<10){
            lineNo="0"+lineNo;
        }

        return AppUtils.getFileName(audioUrl).replace(".mp3","")+"_"+lineNo+".mp3";
    }
    /**
     * Stores the item in items for getCount and getItem, and also passes it to ArrayAdapter, whose
     * add notifies the list of the change.
     */
    @Override
    public void add(ChatItem object) {
        items.add(object);
        super.add(object);
    }

    public ConversationAdapter(Context context, int textViewResourceId, int id) {
        super(context, textViewResourceId);
        this.context = context;
        this.conversationId = id;


    }

    public int getCount() {
        return this.items.size();
    }

    public ChatItem getItem(int index) {
        return this.items.get(index);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder  ;
        // Buttons and their listeners are set up once per inflated row; recycled rows get them
        // back from the ViewHolder tag.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.row_message, parent, false);
            holder = new ViewHolder();
            holder.leftButton = (ImageButton)   convertView.findViewById(R.id.playsentence1);
            holder.leftButton.setOnClickListener(leftPlayListener);
            holder.rightButton = (ImageButton)   convertView.findViewById(R.id.playsentence2);
            holder.rightButton.setOnClickListener(rightPlayListener);
            convertView.setTag(holder);
        }
        else {

            holder = (ViewHolder) convertView.getTag();
        }


        container = (RelativeLayout) convertView.findViewById(R.id.singleMessageContainer);
        ChatItem item = getItem(position);

        messageView = (TextView) convertView.findViewById(R.id.singleMessage);
        messageView.setTypeface( TypefaceCache.loadTypeface("fonts/Poppins-Light.ttf", context));
        leftIcon = (ImageView) convertView.findViewById(R.id.iconleft);
        rightIcon = (ImageView) convertView.findViewById(R.id.iconright);
       holder.leftButton.setTag(buildAudioFileName(item.audioPath,item.lineNo)+"|"+(item.left?"left":"right"));
       holder.rightButton.setTag(buildAudioFileName(item.audioPath,item.lineNo)+"|"+(item.left?"left":"right"));

        // A left item shows the left icon and the right play button, pinned to the parent's right
        // edge; a right item shows the right icon and the left play button.
        if (item.left) {
            leftIcon.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.GONE);
            holder.leftButton.setVisibility(View.GONE);
            holder.rightButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rightButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.rightButton.setLayoutParams(layoutParams);
            holder.rightButton.setImageResource(R.drawable.playsoundleft);

        } else {
            leftIcon.setVisibility(View.GONE);
            rightIcon.setVisibility(View.VISIBLE);
            holder.leftButton.setVisibility(View.VISIBLE);
            holder.rightButton.setVisibility(View.GONE);
            holder.leftButton.setImageResource(R.drawable.playsoundright);
        }
        // Cleared first because a recycled row still holds the previous item's text, and append
        // would add to it.
        messageView.setText("");

        // Splits on single whitespace characters, so "Hi  there" gives "Hi", "", "there"; the
        // empty entry is skipped below.
        String[] words = item.text.split("\\s");

        for (int i = 0; i < words.length; i++) {

            SpannableString spanableText = new SpannableString(words[i]);

            int startIndexOfLink = 0;
            int lastIndexOfLink=spanableText.length();



            // The span covers the whole word with its punctuation; WordSpan strips the punctuation
            // only when the word is tapped.
            spanableText.setSpan(new WordSpan(words[i]), startIndexOfLink, lastIndexOfLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (!words[i].equalsIgnoreCase(""))
            {
                messageView.append(spanableText);
                messageView.append(" ");
            }

        }

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        messageView.setBackgroundResource(item.left ? R.drawable.bubble_b : R.drawable.bubble_a);
        container.setGravity(item.left ? Gravity.LEFT : Gravity.RIGHT);

        return convertView;
    }

    class WordSpan extends ClickableSpan {
        private String word;
        public WordSpan(String w) {

            word=w;
        }

        @Override
        public void onClick(View widget) {

            // Removes quotes, commas, periods, question marks and exclamation marks before the
            // lookup, so "“Hello,”" becomes "Hello" and is looked up as "hello".
            this.word=this.word.replace("\"","").replace(",","").replace(".","").replace("?","").replace("!","").replace("\u201c","").replace("\u201d","");
                    WordMeaningDialog dialog=new WordMeaningDialog(getContext(),this.word.toLowerCase());
                    dialog.entryId = conversationId;
                    // The dialog reports whether the bookmark button was tapped; only then is the
                    // vocabulary reloaded.
                    dialog.setDismissListener(new ToggleListener() {
                        @Override
                        public void onToggled(boolean value) {
                          if(value)
                          {
                              ((ConversationBubbleViewer)context).reloadVocabulary();
                          }
                        }
                    });
                    dialog.show();



        }
        @Override
        public void updateDrawState(TextPaint ds)
        {
            ds.setColor(Color.BLACK);
            ds.setUnderlineText(false);
        }
    }
    /**
     * Caches a row's two play buttons on the row view, so recycled rows skip the lookup and
     * listener setup.
     */
    private static class ViewHolder{
        public ImageButton leftButton;
        public ImageButton rightButton;
    }
}
