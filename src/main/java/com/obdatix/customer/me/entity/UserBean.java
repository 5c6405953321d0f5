/*
 * Holds the resume's base fields as serializable data: name, avatar image reference, sex, mobile,
 * email, self-introduction and profession, each with a plain getter and setter and no checks on
 * the values.
 */
package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * The resume's base data as saved.
 */
public class UserBean implements Serializable {

    private String name;
    private String headImg;
    /**
     * Kept as a String, so this class puts no fixed set of values on it.
     */
    private String sex;
    private String mobile;
    private String email;
    private String introduction;
    /**
     * The only primitive field, so when it is unset it reads as 0, while the String fields read as
     * null.
     */
    private int profession;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getProfession() {
        return profession;
    }

    public void setProfession(int profession) {
        this.profession = profession;
    }

}
