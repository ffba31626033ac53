package io.omk.manager.medicine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;

import io.omk.manager.BaseActivity;
import io.omk.manager.R;
import io.omk.manager.common.Global;
import io.omk.manager.common.enter.SimpleTextWatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Drug search, opened from the name field of AddMedicineActivity: the text of the search box is
 * sent to the server's drug search as it changes, and the drugs found are listed with their packs.
 * The chosen drug goes back with its shown name as "names" and its pack as "packs"; back goes
 * back with nothing.
 */
public class DrugFuzzyQueryActivity extends BaseActivity {
    EditText searchEditText;
    ListView resultListView;
    List drugList = new ArrayList();
    FuzzyQueryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_fuzzy_query);
        addBackButtonActionBar("药品搜索", R.layout.action_bar_back);
        searchEditText = (EditText) findViewById(R.id.drug_search_edittext);
        resultListView = (ListView) findViewById(R.id.drug_search_listview);
        adapter = new FuzzyQueryAdapter(this, drugList);
        resultListView.setAdapter(adapter);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FuzzyQueryInfo drug = adapter.getItem(position);
                Intent data = new Intent();
                data.putExtra("names", drug.getShow_name());
                data.putExtra("packs", drug.getPack());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        search("");
    }

    /**
     * Sent as form fields, which the client encodes; the keyword is the request's tag.
     */
    void search(String keyword) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        postNetwork(Global.HOST + "/api/v1/drug/search.json", params, keyword);
    }

    /**
     * Replies to keywords the box no longer holds are dropped, so a late reply can't replace the
     * list of the current text.
     */
    @Override
    public void parseJson(int code, JSONObject json, String keyword, int httpcode, Object o) throws JSONException {
        if (code != 0) {
            Global.showNetworkError(this, json);
        } else if (keyword.equals(searchEditText.getText().toString().trim())) {
            JSONArray data = json.getJSONArray("data");
            drugList.clear();
            for (int i = 0; i < data.length(); i++) {
                drugList.add(new FuzzyQueryInfo(data.getJSONObject(i)));
            }
            adapter.notifyDataSetChanged();
            resultListView.setEmptyView(findViewById(R.id.drug_search_empty));
        }
    }
}
