/*
 * Lets the user add a new medicine or edit a stored one, then save it through DataService or go on
 * to set a reminder for it. onCreate reads the "medicineLocalID" extra: "notExisted" starts a
 * blank form, and any other value loads that medicine into the form. The result of that choice is
 * written to the "isExisted" preference, which the save and reminder paths read back to choose
 * between update and add. The name field opens a search screen whose result fills the name and
 * specs. The usage field opens a two-choice dialog. The menu action and the reminder field both
 * lead into saveMedicineDataIntoDBOrFreshDataInDB.
 */
package io.omk.manager.medicine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import io.omk.manager.BaseActivity;
import io.omk.manager.Medicine;
import io.omk.manager.R;
import io.omk.manager.common.DataService;
import io.omk.manager.model.AccountInfo;
import io.omk.manager.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AddMedicineActivity extends BaseActivity implements View.OnClickListener{
    EditText setMedicineSpecsEditText;
    EditText setMedicineAmountEditText;
    EditText setMedicineTotalEditText;
    EditText setMedicineNoteEditText;
    EditText drugsName;
    TextView setMedicineUsageTextView;
    TextView setReminderTextView;

    /**
     * Pairs the search launched from the name field with its result in onActivityResult, so both
     * places must use this same value.
     */
    final int requestCodeNumber = 100011;

    String medicineName;
    String medicineSpecs;
    String medicineUsage;
    String medicineAmount;
    String medicineTotal;
    String medicineNote;
    /**
     * The raw extra from the launching intent, where "notExisted" marks a new medicine; onCreate
     * always overwrites this default.
     */
    String intentGetMedicineLocalID = "notExisted";
    /**
     * Stays "noSuchMedicine" for a new medicine until the first save replaces it with a random
     * UUID; for a loaded medicine it is the stored local id.
     */
    private String medicineLocalID;

    Medicine medicine;
    /**
     * The stored row loaded in onCreate; on update this same object is edited and passed back, so
     * its create time, user and local id are kept.
     */
    Medicine medicineLocal;

    List medicines = new ArrayList();

    /**
     * Refreshes the string fields from the views first, then requires name, specs, usage, amount
     * and total to be non-empty, while the note may stay empty. The text is not trimmed here, so a
     * field holding only a space counts as filled.
     */
    boolean checkIsCanSave(){
        getEveryEditTextValue();
        if (!medicineName.equals("")&&!medicineSpecs.equals("")&&!medicineUsage.equals("")&&!medicineAmount.equals("")&&!medicineTotal.equals("")){
            return true;
        }else {
            return  false;
        }
    }



    /**
     * Saving and checkIsCanSave call this first so they work on what is on screen, not on the
     * values loaded in onCreate.
     */
    void getEveryEditTextValue(){
        medicineName = drugsName.getText().toString();
        medicineSpecs = setMedicineSpecsEditText.getText().toString();
        medicineUsage = setMedicineUsageTextView.getText().toString();
        medicineAmount = setMedicineAmountEditText.getText().toString();
        medicineTotal = setMedicineTotalEditText.getText().toString();
        medicineNote = setMedicineNoteEditText.getText().toString();
    }

    /**
     * Must run right after setContentView, because every other method reads these views; the name,
     * usage and reminder views get this activity as click listener, so onClick handles them.
     */
    void initialLayoutComponent() {
        setMedicineSpecsEditText = (EditText) findViewById(R.id.set_medicine_specs);
        setMedicineAmountEditText = (EditText) findViewById(R.id.set_medicine_amount);
        setMedicineTotalEditText = (EditText) findViewById(R.id.set_medicine_total);
        setMedicineNoteEditText = (EditText) findViewById(R.id.set_medicine_note);

        drugsName = (EditText) findViewById(R.id.set_medicine_name);
        drugsName.setOnClickListener(this);

        setMedicineUsageTextView = (TextView) findViewById(R.id.set_medicine_use);
        setMedicineUsageTextView.setOnClickListener(this);
        setReminderTextView = (TextView) findViewById(R.id.set_reminder);
        setReminderTextView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case requestCodeNumber:
                // The search result carries "names" and "packs" extras, which fill the name and
                // specs fields. A cancelled search brings no data and leaves them as they are.
                if (resultCode != RESULT_OK) break;
                Bundle bundle = data.getExtras();
                String names = bundle.getString("names");
                String packs = bundle.getString("packs");
                drugsName.setText(names);
                setMedicineSpecsEditText.setText(packs);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_medicine_name: {
                Intent intent = new Intent(AddMedicineActivity.this, DrugFuzzyQueryActivity.class);
                AddMedicineActivity.this.startActivityForResult(intent, requestCodeNumber);
                break;
            }
            case R.id.set_medicine_use: {
                // show() comes before the window is changed so that the custom layout set
                // afterwards replaces the dialog's own content instead of being overwritten when
                // the dialog builds itself.
                final AlertDialog dialog = new AlertDialog.Builder(AddMedicineActivity.this).create();
                dialog.show();
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setContentView(R.layout.choose_way_popupwindow);
                window.findViewById(R.id.oral_medicine).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setMedicineUsageTextView.setText("口服");
                        dialog.dismiss();
                    }
                });
                window.findViewById(R.id.apply_medicine).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setMedicineUsageTextView.setText("外敷");
                        dialog.dismiss();
                    }
                });
                break;
            }
            // An existing medicine, or one whose current id already matches stored rows, is saved
            // without validation and its id is passed on; a new one is saved only if
            // checkIsCanSave passes, otherwise a toast asks for the missing details.
            case R.id.set_reminder:
                if (PreferenceUtil.getBoolean(AddMedicineActivity.this, "isExisted")||(DataService.shared().someMedicine(medicineLocalID).size()>0)){
                    saveMedicineDataIntoDBOrFreshDataInDB();
                    Intent intent = new Intent(AddMedicineActivity.this, SetMedicationReminderTime.class);
                    intent.putExtra("medicineID",medicineLocalID);
                    startActivity(intent);
                    finish();
                }else {
                    if (medicineLocalID.equals("noSuchMedicine")){
                        if (checkIsCanSave()) {
                            // The save must come before the intent is built: for a new medicine it
                            // replaces medicineLocalID with a fresh UUID, and that is the id the
                            // reminder screen receives.
                            saveMedicineDataIntoDBOrFreshDataInDB();
                            Intent intent = new Intent(AddMedicineActivity.this, SetMedicationReminderTime.class);
                            intent.putExtra("medicineID",medicineLocalID);
                            startActivity(intent);
                            finish();
                        }else {
                            showMiddleToast("请先完善药品信息，否则不能设置药品提醒哟");
                        }

                    }
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug);
        addBackButtonActionBar("添加药品",R.layout.bg_action_bar_title);
        initialLayoutComponent();

        Intent intent = getIntent();
        // The caller must supply this extra, since a null value would make the equals call below
        // throw.
        intentGetMedicineLocalID = intent.getStringExtra("medicineLocalID");

        if (intentGetMedicineLocalID.equals("notExisted")){
            medicineLocalID = "noSuchMedicine";
            // The preference is reset on every new form, so a true value left by an earlier edit
            // cannot turn this addition into an update.
            PreferenceUtil.setBoolean(AddMedicineActivity.this, "isExisted", false);
        }else{
            PreferenceUtil.setBoolean(AddMedicineActivity.this,"isExisted",true);
            // The id must match a stored medicine, because get(0) below expects at least one
            // entry.
            medicines = DataService.shared().someMedicine(intentGetMedicineLocalID);
            medicineLocal = (Medicine) medicines.get(0);
            medicineName = medicineLocal.getName();
            medicineSpecs = medicineLocal.getSpecs();
            medicineUsage = medicineLocal.getUsage();
            medicineAmount = medicineLocal.getAmount();
            medicineTotal = medicineLocal.getTotal();
            medicineNote = medicineLocal.getNote();
            medicineLocalID = medicineLocal.getLocal_id();
            showMedicineInfo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_medicine, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Checks the required fields in order and reports only the first blank one, so an empty
        // name with empty specs shows just the name toast. Input is trimmed here, unlike in
        // checkIsCanSave. Every menu item passes through this check, and true is always returned.
        if (drugsName.getText().toString().trim().equals("")) {
            showMiddleToast("请添加药品名称");
        } else if (setMedicineSpecsEditText.getText().toString().trim().equals("")){
            showMiddleToast("请添加药品规格");
        } else if (setMedicineUsageTextView.getText().toString().trim().equals("")){
            showMiddleToast("请添加药品用法");
        } else if (setMedicineAmountEditText.getText().toString().trim().equals("")){
            showMiddleToast("请添加药品用量");
        } else if (setMedicineTotalEditText.getText().toString().trim().equals("")){
            showMiddleToast("请添加药品总量");
        } else {
            // The returned flag only picks the toast: true means an update and false means an
            // addition, and finish() is called in both cases.
            if (saveMedicineDataIntoDBOrFreshDataInDB()) {
                showMiddleToast("修改成功");
                finish();
            } else {
                showMiddleToast("保存成功");
                finish();
            }
        }
        return true;
    }

    // Returns true when an existing medicine was updated, false when a new one was added.
    boolean saveMedicineDataIntoDBOrFreshDataInDB(){
        // For a new medicine this builds the record with a random UUID as local id, the current
        // time in milliseconds as create time and the signed-in user's id, and keeps the UUID in
        // medicineLocalID for callers to pass on.
        boolean isExisted = false;
        if (PreferenceUtil.getBoolean(AddMedicineActivity.this,"isExisted")){
            medicine = medicineLocal;
        }else {
            medicine = new Medicine();
            medicineLocalID = UUID.randomUUID().toString();
            long createTime = System.currentTimeMillis();
            String userID = AccountInfo.user().id;
            medicine.setCreate_time(createTime);
            medicine.setUser(userID);
            medicine.setLocal_id(medicineLocalID);
        }
        // Both branches take the current screen values, so edits made after loading overwrite the
        // stored fields.
        getEveryEditTextValue();
        medicine.setName(medicineName);
        medicine.setSpecs(medicineSpecs);
        medicine.setUsage(medicineUsage);
        medicine.setAmount(medicineAmount);
        medicine.setTotal(medicineTotal);
        medicine.setNote(medicineNote);
        // The preference is read again here, and nothing between the two reads changes it. Either
        // way the record is set unsynced and the activity finishes here, before the caller acts on
        // the return value.
        if (PreferenceUtil.getBoolean(AddMedicineActivity.this,"isExisted")) {
            medicine.setSynced(false);
            DataService.shared().updateMedicine(medicine);
            isExisted = true;
            finish();
        }else {
            medicine.setSynced(false);
            DataService.shared().addMedicine(medicine);
            isExisted = false;
            finish();
        }
        return isExisted;
    }

    /**
     * Copies the string fields into the views; onCreate calls it after loading a stored medicine.
     */
    void showMedicineInfo(){
        drugsName.setText(medicineName);
        setMedicineSpecsEditText.setText(medicineSpecs);
        setMedicineUsageTextView.setText(medicineUsage);
        setMedicineAmountEditText.setText(medicineAmount);
        setMedicineTotalEditText.setText(medicineTotal);
        setMedicineNoteEditText.setText(medicineNote);
    }
}
