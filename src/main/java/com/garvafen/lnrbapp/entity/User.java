package com.garvafen.lnrbapp.entity;

/**
 * 登录、注册返回的用户，即当前登录用户
 */
public class User extends AppUser {
}
