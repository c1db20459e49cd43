/*
 * Parses the goods JSON kept by OtherConfApp into ConfPojo.Goods objects with Gson. Each item
 * becomes a two-line row: the name and price formatted into recharge_price on top, and the
 * description below. The list has no item click handler.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.protocol.pojo.ConfPojo;
import com.prirenia.yunxin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the recharge goods that ConfProtocol stored (a JSON array of ConfPojo.Goods), read-only.
 */
public class RechargeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        setTitle(R.string.recharge_title, R.drawable.ic_back, 0, this);

        // The TypeToken keeps the generic element type, so Gson builds ConfPojo.Goods objects
        // rather than maps. Malformed JSON makes fromJson throw here.
        List<ConfPojo.Goods> goods = new Gson().fromJson(OtherConfApp.getGoods(this),
                new TypeToken<List<ConfPojo.Goods>>(){}.getType());
        List<Map<String, String>> rows = new ArrayList<>();
        // Nothing stored yet parses to null: the list stays empty.
        if (goods != null) {
            for (ConfPojo.Goods g : goods) {
                Map<String, String> row = new HashMap<>();
                // The price goes through String.valueOf before formatting, so a numeric 30 fills
                // the placeholder as "30". The keys "name" and "des" must match the from array of
                // the SimpleAdapter.
                row.put("name", getString(R.string.recharge_price, g.name, String.valueOf(g.price)));
                row.put("des", g.des);
                rows.add(row);
            }
        }
        ((ListView) findViewById(R.id.lv_recharge)).setAdapter(new SimpleAdapter(this, rows,
                android.R.layout.simple_list_item_2, new String[]{"name", "des"},
                new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
