/*
 * Holds the data of one signup form: its status code and message, title and body, time window,
 * several integer limits and flags, and the list of form fields. Signup extends NetBean, and each
 * entry of field_list is a SignupField inner object describing one input. All members are plain
 * getters and setters with no checks, so any value is stored as given, including null for the
 * strings and the list.
 */
package com.garvafen.lnrbapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 报名实体类
 */
public class Signup extends NetBean {
    /**
     * signup_code and signup_msg are kept as separate values; nothing here derives one from the
     * other.
     */
    private int signup_code; // 报名活动当前的状态
    private String signup_msg; // 状态明细
    private String title; // 标题
    private String content; // 内容
    /**
     * Both ends of the time window are plain ints, and no ordering between begin and stop is
     * enforced here.
     */
    private int begin_datetime; // 报名开始时间
    private int stop_datetime; // 报名结束时间
    /**
     * status, ip_limit_day, count_sum_limit, person_day_limit and person_limit are bare ints with
     * no range checks; a zero or negative value is stored unchanged.
     */
    private int status;
    private int ip_limit_day;
    private int template_id; // 报名表单编号
    private int count_sum_limit;
    private int anonymous; // 是否可匿名参与
    private int person_day_limit;
    private int person_limit;
    /**
     * field_count is set independently of field_list, so nothing here keeps it equal to the list's
     * size.
     */
    private int field_count; // 字段数量
    /**
     * Null until setField_list is called; getField_list returns the stored list itself, so changes
     * made through it show in this object.
     */
    private List<SignupField> field_list;

    public int getSignup_code() {
        return signup_code;
    }

    public void setSignup_code(int signup_code) {
        this.signup_code = signup_code;
    }

    public String getSignup_msg() {
        return signup_msg;
    }

    public void setSignup_msg(String signup_msg) {
        this.signup_msg = signup_msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getBegin_datetime() {
        return begin_datetime;
    }

    public void setBegin_datetime(int begin_datetime) {
        this.begin_datetime = begin_datetime;
    }

    public int getStop_datetime() {
        return stop_datetime;
    }

    public void setStop_datetime(int stop_datetime) {
        this.stop_datetime = stop_datetime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIp_limit_day() {
        return ip_limit_day;
    }

    public void setIp_limit_day(int ip_limit_day) {
        this.ip_limit_day = ip_limit_day;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public int getCount_sum_limit() {
        return count_sum_limit;
    }

    public void setCount_sum_limit(int count_sum_limit) {
        this.count_sum_limit = count_sum_limit;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public int getPerson_day_limit() {
        return person_day_limit;
    }

    public void setPerson_day_limit(int person_day_limit) {
        this.person_day_limit = person_day_limit;
    }

    public int getPerson_limit() {
        return person_limit;
    }

    public void setPerson_limit(int person_limit) {
        this.person_limit = person_limit;
    }

    public int getField_count() {
        return field_count;
    }

    public void setField_count(int field_count) {
        this.field_count = field_count;
    }

    public List<SignupField> getField_list() {
        return field_list;
    }

    public void setField_list(List<SignupField> field_list) {
        this.field_list = field_list;
    }

    /**
     * A non-static inner class: each SignupField holds a hidden reference to an enclosing Signup,
     * so one can only be created through an outer instance, and Java serialization of a field also
     * tries to write that Signup.
     */
    public class SignupField implements Serializable{
        private int id;
        private String input_name;
        private String title;
        /**
         * required is an int rather than a boolean, and the class does not restrict it to
         * particular values.
         */
        private int required;
        private String input_type;
        private String default_value;
        private String attach_value;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getInput_name() {
            return input_name;
        }

        public void setInput_name(String input_name) {
            this.input_name = input_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public String getInput_type() {
            return input_type;
        }

        public void setInput_type(String input_type) {
            this.input_type = input_type;
        }

        public String getDefault_value() {
            return default_value;
        }

        public void setDefault_value(String default_value) {
            this.default_value = default_value;
        }

        public String getAttach_value() {
            return attach_value;
        }

        public void setAttach_value(String attach_value) {
            this.attach_value = attach_value;
        }
    }
}
