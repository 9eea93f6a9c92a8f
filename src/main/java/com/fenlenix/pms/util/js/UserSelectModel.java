/*
 * Plain holder for user-selection settings: a string of selected codes plus two flags, for
 * multiple choice and for showing the group. No logic is attached, and both booleans stay false
 * until set.
 */
package com.fenlenix.pms.util.js;

public class UserSelectModel {

    // 用户 标识码
    private String selectedCodes;
    // 是否单选多选
    private boolean multipleChoice;
    // 是否显示集团
    private boolean showGroup;

    public String getSelectedCodes() {
        return selectedCodes;
    }

    public void setSelectedCodes(String selectedCodes) {
        this.selectedCodes = selectedCodes;
    }

    public boolean isMultipleChoice() {
        return multipleChoice;
    }

    public void setMultipleChoice(boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
    }

    public boolean isShowGroup() {
        return showGroup;
    }

    public void setShowGroup(boolean showGroup) {
        this.showGroup = showGroup;
    }
}
