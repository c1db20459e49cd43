/*
 * Lists the keyboard_voices strings as a single-choice list and checks the row that matches the
 * stored tone flag and voice name. A tap saves the choice at once, and the screen stays open
 * afterwards.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.yunxin.R;

import java.util.Arrays;

/**
 * Key tone: the first row turns it off, every other row turns it on with that voice name.
 */
public class KeyboardVoiceActivity2 extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_voice);
        setTitle(R.string.keyboard_voice_title, R.drawable.ic_back, 0, this);
        final String[] voices = getResources().getStringArray(R.array.keyboard_voices);
        ListView lvVoice = (ListView) findViewById(R.id.lv_keyboard_voice);
        lvVoice.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvVoice.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, voices));
        // With the tone off, row 0 is checked whatever voice name is stored.
        if (!OtherConfApp.getIsToneOpen(this)) {
            lvVoice.setItemChecked(0, true);
        } else {
            // A stored name that is not in the list leaves nothing checked.
            int index = Arrays.asList(voices).indexOf(OtherConfApp.getKeyBoardVoice(this));
            // Because the test is index > 0, a stored name equal to row 0's text is also left
            // unchecked. Row 0 is therefore checked only through the tone-off flag.
            if (index > 0) {
                lvVoice.setItemChecked(index, true);
            }
        }
        lvVoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tone flag is saved first. Tapping row 0 leaves the previously stored voice
                // name untouched, so it is never overwritten with row 0's text.
                OtherConfApp.saveIsToneOpen(KeyboardVoiceActivity2.this, position != 0);
                if (position != 0) {
                    OtherConfApp.saveKeyBoardVoice(KeyboardVoiceActivity2.this, voices[position]);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
