/*
 * A plain data holder for one medicine record, populated in one of two ways: from a JSONObject,
 * which fills only the name fields and pack, or field by field through the setters after the
 * no-argument constructor. Getters return each field exactly as stored, with no conversion or
 * defaulting. No method depends on another or needs a particular call order. Serializable lets
 * whole instances be written and read back with Java serialization.
 */
package io.omk.manager.medicine;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Every field is a String, int, long or double, so the whole object can be serialized without
 * extra handling.
 */
public class FuzzyQueryInfo implements Serializable {

    /**
     * Fields have package access, so other code in io.omk.manager.medicine can read or write them
     * directly without the getters and setters.
     */
    String adverse_reactions;
    int category_id;
    String common_name;
    int company_id;
    String component;
    String contraindications;
    /**
     * The setters store any value they are given, with no range check; the meaning of deleted and
     * OTC as doubles, and of create_time, is left to the caller.
     */
    long create_time;
    double deleted;
    String dosage;
    String drug_interactions;
    String en_name;
    String FDA;
    String forensic_classification;
    /**
     * id is a String while raw_id, category_id and company_id are ints; nothing in this class
     * keeps id and raw_id consistent with each other.
     */
    String id;
    String indication;
    String inner_component;
    String name;
    double OTC;
    String other_name;
    String pack;
    String pinyin_name;
    String precautions;
    int raw_id;
    String short_name;
    String show_name;
    String vs_name;
    String warning;

    /**
     * Leaves every String null and every number zero, so an object built this way must be filled
     * through setters before its getters return data.
     */
    public FuzzyQueryInfo() {
    }

    /**
     * Reads only the seven name fields and the pack; all other fields keep their defaults. optString gives an
     * empty string, not null, for a missing key, so these names are never null after this
     * constructor.
     */
    public FuzzyQueryInfo(JSONObject json) {
        // If a key holds a number rather than text, optString returns its text form, so a JSON
        // value of 5 is stored as "5".
        this.name = json.optString("name");
        this.common_name = json.optString("common_name");
        this.en_name = json.optString("en_name");
        this.show_name = json.optString("show_name");
        this.other_name = json.optString("other_name");
        this.short_name = json.optString("short_name");
        this.pinyin_name = json.optString("pinyin_name");
        this.pack = json.optString("pack");
    }

    /**
     * For an object built from JSON, every getter except the seven names and pack still returns
     * null or zero, because that constructor sets no other field.
     */
    public String getAdverse_reactions() {
        return adverse_reactions;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCommon_name() {
        return common_name;
    }

    public int getCompany_id() {
        return company_id;
    }

    public String getComponent() {
        return component;
    }

    public String getContraindications() {
        return contraindications;
    }

    public long getCreate_time() {
        return create_time;
    }

    public double getDeleted() {
        return deleted;
    }

    public String getDosage() {
        return dosage;
    }

    public String getDrug_interactions() {
        return drug_interactions;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getFDA() {
        return FDA;
    }

    public String getForensic_classification() {
        return forensic_classification;
    }

    public String getId() {
        return id;
    }

    public String getIndication() {
        return indication;
    }

    public String getInner_component() {
        return inner_component;
    }

    public String getName() {
        return name;
    }

    public double getOTC() {
        return OTC;
    }

    public String getOther_name() {
        return other_name;
    }

    public String getPack() {
        return pack;
    }

    public String getPinyin_name() {
        return pinyin_name;
    }

    public String getPrecautions() {
        return precautions;
    }

    public int getRaw_id() {
        return raw_id;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getShow_name() {
        return show_name;
    }

    public String getVs_name() {
        return vs_name;
    }

    public String getWarning() {
        return warning;
    }

    /**
     * Setters assign without validation and accept null, so they can overwrite a value the JSON
     * constructor set, turning an empty-string name back into null.
     */
    public void setAdverse_reactions(String adverse_reactions) {
        this.adverse_reactions = adverse_reactions;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCommon_name(String common_name) {
        this.common_name = common_name;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public void setContraindications(String contraindications) {
        this.contraindications = contraindications;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setDeleted(double deleted) {
        this.deleted = deleted;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public void setDrug_interactions(String drug_interactions) {
        this.drug_interactions = drug_interactions;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public void setFDA(String FDA) {
        this.FDA = FDA;
    }

    public void setForensic_classification(String forensic_classification) {
        this.forensic_classification = forensic_classification;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndication(String indication) {
        this.indication = indication;
    }

    public void setInner_component(String inner_component) {
        this.inner_component = inner_component;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOTC(double OTC) {
        this.OTC = OTC;
    }

    public void setOther_name(String other_name) {
        this.other_name = other_name;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public void setPinyin_name(String pinyin_name) {
        this.pinyin_name = pinyin_name;
    }

    public void setPrecautions(String precautions) {
        this.precautions = precautions;
    }

    public void setRaw_id(int raw_id) {
        this.raw_id = raw_id;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public void setVs_name(String vs_name) {
        this.vs_name = vs_name;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }
}
