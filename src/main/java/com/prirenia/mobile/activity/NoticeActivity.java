/*
 * Loads the title and description of every stored message from the FieldMessage provider, newest
 * date first, into a two-line list. It then sets the read flag on every unread row. The query runs
 * before the update, so messages that were unread still appear in the list. The update changes
 * only the read flag, never the rows shown.
 */
package com.prirenia.mobile.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.prirenia.mobile.db.FieldMessage;
import com.prirenia.yunxin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the stored service messages, newest first, and marks them all read.
 */
public class NoticeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        setTitle(R.string.notice_title, R.drawable.ic_back, 0, this);

        List<Map<String, String>> rows = new ArrayList<>();
        // The projection order (title, then describe) is what makes getString(0) and getString(1)
        // below map to those two columns.
        Cursor c = getContentResolver().query(FieldMessage.CONTENT_URI,
                new String[]{FieldMessage.FIELD_TITLE, FieldMessage.FIELD_DESCRIBE}, null, null,
                FieldMessage.FIELD_DATE + " DESC");
        // A null cursor leaves rows empty, so the list shows nothing.
        if (c != null) {
            while (c.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                row.put(FieldMessage.FIELD_TITLE, c.getString(0));
                row.put(FieldMessage.FIELD_DESCRIBE, c.getString(1));
                rows.add(row);
            }
            // Closed once all rows are copied into maps, because the adapter uses the maps, not
            // the cursor.
            c.close();
        }
        ListView lvNotice = (ListView) findViewById(R.id.lv_notice);
        lvNotice.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{FieldMessage.FIELD_TITLE, FieldMessage.FIELD_DESCRIBE},
                new int[]{android.R.id.text1, android.R.id.text2}));

        ContentValues values = new ContentValues();
        values.put(FieldMessage.FIELD_READ, 1);
        // Only rows whose read flag matches "0" are changed; rows already at 1 are left alone.
        getContentResolver().update(FieldMessage.CONTENT_URI, values, FieldMessage.FIELD_READ + "=?", new String[]{"0"});
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
