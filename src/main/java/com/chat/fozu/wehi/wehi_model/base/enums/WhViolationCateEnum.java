/*
 * Outer holder for violation category enums. The nested User enum maps each category to its string
 * id, from "1001" to "1005".
 */
package com.chat.fozu.wehi.wehi_model.base.enums;

public class WhViolationCateEnum {
    public enum User {
        PORNOGRAPHY("1001"), // 涉黄
        VIOLENCE("1002"), // 暴力恐怖
        VERBAL_ATTACK("1003"), // 言辞攻击
        FRAUD("1004"), // 诈骗
        OTHER("1005"); // 其他

        private final String cateId;

        User(String cateId) {
            this.cateId = cateId;
        }

        public String getCateId() {
            return cateId;
        }
    }
}
