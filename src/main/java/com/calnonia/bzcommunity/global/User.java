package com.calnonia.bzcommunity.global;

/**
 * The member profile ("resultCode" of memberList). All fields are text as the server sends them;
 * sex "0" is male, anything else female.
 */
public class User {
    public String mobile;
    public String nickname;
    public String alias;
    public String age;
    public String email;
    public String census_address;
    public String address;
    public String sex;
    public String pic;
    public String shops_id;
}
