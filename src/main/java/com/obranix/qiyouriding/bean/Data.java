/*
 * Holds one feedback type: form_id and name have no setters, so only reflective parsing such as
 * Gson fills them, while checked is a local flag that stays false until it is set.
 */
package com.obranix.qiyouriding.bean;

//行程反馈类型项
public class Data {
    private String form_id;
    private String name;
    private boolean checked;

    public String getForm_id() {
        return form_id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
