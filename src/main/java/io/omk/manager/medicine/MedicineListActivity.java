/*
 * Shows a list of medicines taken, filled with five generated sample rows, and a text view that
 * opens a confirmation dialog. onCreate sets the layout, fills the list before building the
 * adapter, and binds the adapter to the ListView. Tapping the text view calls showToast, whose
 * button closes the dialog.
 */
package io.omk.manager.medicine;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import io.omk.manager.BaseActivity;
import io.omk.manager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 药品服用列表
 */
public class MedicineListActivity extends BaseActivity {

    ListView takeMedicineInfoListView;
    TextView haveTakenMedicineTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 查看我服用的药物列表
        setContentView(R.layout.activity_take_medicine_info);
        // 第二个参数为操作栏的布局资源
        addBackButtonActionBar("药品服用列表", R.layout.action_bar_back);
        takeMedicineInfoListView = (ListView)findViewById(R.id.take_medicine_info_list);
        haveTakenMedicineTextView = (TextView)findViewById(R.id.have_token_medicine_clock);
        // The same list object is handed to the adapter, which keeps it by reference, so it must
        // be filled before or be refreshed after setAdapter.
        List list = new ArrayList<HashMap<String,String>>();
        setMedicineListData(list);
        TakeMedicineInfoItemAdapter adapter = new TakeMedicineInfoItemAdapter(this, list);
        takeMedicineInfoListView.setAdapter(adapter);
        haveTakenMedicineTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast();
            }
        });
    }

    /**
     * Appends rather than clears, using the keys TakeMedicineInfoItemAdapter reads; for i = 2 the
     * row is "药品阿莫西林2", "口服2", "2mg".
     */
    void setMedicineListData(List list) {
        for (int i=0; i<5; i++) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("medicineName", "药品阿莫西林"+i);
            map.put("medicineUseMethod", "口服"+i);
            map.put("medicineUseNumber", i+"mg");
            list.add(map);
        }
    }

    /**
     * dialog is final so the button listener can dismiss it.
     */
    void showToast() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() must come first: the AlertDialog installs its own layout when first shown, which
        // would replace content set earlier.
        dialog.show();
        Window window  = dialog.getWindow();
        window.setContentView(R.layout.view_toast);
        View sureButton = window.findViewById(R.id.toast_sure_btn);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
