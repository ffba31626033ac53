/*
 * Holds one user's profile fields and fills them from a JSON object, with identity based only on
 * the id string. The JSON constructor uses lenient getters, so missing keys give defaults instead
 * of failures; only the avatar and idea mass reads can throw, and those exceptions are caught and
 * printed. equals and hashCode both use id alone.
 */
package io.omk.manager.model;

import io.omk.manager.common.Global;

import java.io.Serializable;

import org.json.JSONObject;

public class UserObject implements Serializable {

    public static int Male = 0;
    public static int Female = 1;

    public int stage;
    public int sex;
    public int age;
    /**
     * Starts as an empty string so equals and hashCode do not hit null on objects built with the
     * no-argument constructor.
     */
    public String id = "";
    public String name;
    public String email;
    public String mobile;
    public Double credit;
    public Double height;
    public String real_name;
    public String avatar;
    public String avatar_url;
    public String birthday;
    public String addressDetail;
    public String addressArea;
    public String zipCode;
    public Double ideaMass = 0.0;

    public UserObject(){

    }

    public UserObject(JSONObject json){
        this.id = json.optString("_id");
        this.name = json.optString("name");
        this.mobile = json.optString("mobile");
        this.stage = json.optInt("stage");
        this.sex = json.optInt("sex");
        this.credit = json.optDouble("credit");
        this.age = json.optInt("age");
        this.height = json.optDouble("height");
        this.real_name = json.optString("real_name");
        try {
            this.avatar = Global.replaceAvatar(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.avatar_url = json.optString("avatar_url");
        this.birthday = json.optString("birthday");
        this.addressArea = json.optString("area");
        this.addressDetail = json.optString("address_detail");
        this.zipCode = json.optString("zipCode");
        try {
            // getDouble throws when idea_mass is absent or not numeric, and the catch then leaves
            // the field at its 0.0 initializer.
            this.ideaMass = json.getDouble("idea_mass");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserObject that = (UserObject) o;
        return this.id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }
}
