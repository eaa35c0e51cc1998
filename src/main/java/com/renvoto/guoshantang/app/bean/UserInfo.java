/*
 * Serializable user profile with login type, account id, contact and identity details, counters,
 * level, discount, sex and referrer phone. Two getters derive a value instead of returning the
 * field: getSexStr turns the stored code into a Chinese label, and getDiscount returns 1 when the
 * stored discount is zero.
 */
package com.renvoto.guoshantang.app.bean;

import com.renvoto.guoshantang.util.StringUtils;

import java.io.Serializable;

public class UserInfo implements Serializable{
    /**
     * TYPE_NORMAL to TYPE_WEIBO below are the ints 0 to 3, but nothing in this class ties them to
     * this field, so the setter accepts any int.
     */
    private int loginType;
    //帐号 
    private String userUuid;
    
    //手机号
    private String phoneNo;
    
    //真实姓名
    private String	realName;
    
    //头像地址
    private String headPic;
    
    //登陆天数
    private int loginDays;
    
    //等级
    private int userType;
    
    //分享数量
    private int shareNum;
    
    //登陆次数
    private int loginTimeDay;
    
    //身份证ID
    private String cardId;
    
    //折扣
    private double discount;
    
    //性别 男：1 女 ： 2
    private String sex;
    
    //出生年月
    private String birthStr;
    
    //推荐人手机号
    private String tjrPhone;
    
    //用户类型字符串
    private String userTypeStr;
    public static final int TYPE_NORMAL=0;
    public static final int TYPE_WEIXIN=1;
    public static final int TYPE_QQ=2;
    public static final int TYPE_WEIBO=3;
    
    public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getUserUuid() {
		return userUuid;
	}

	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public int getLoginDays() {
		return loginDays;
	}

	public void setLoginDays(int loginDays) {
		this.loginDays = loginDays;
	}

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public int getLoginTimeDay() {
		return loginTimeDay;
	}

	public void setLoginTimeDay(int loginTimeDay) {
		this.loginTimeDay = loginTimeDay;
	}

	public int getUserType() {								
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
	
	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}	
	
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
		
	
	public String getSexStr() {
		// An empty code falls back to the male label, the same as "1"; "2" gives the female label,
		// and any other text is returned as stored, so "3" comes back as "3".
		if ("1".equals(sex)||StringUtils.isEmpty(sex)) {
			return "男";
		}else{
			if ("2".equals(sex)) {
				return "女";
			}else{
				return sex;
			}
		}
	}
	

	public String getBirthStr() {
		return birthStr;
	}

	public void setBirthStr(String birthStr) {
		this.birthStr = birthStr;
	}
	
    public String getTjrPhone() {
		return tjrPhone;
	}

	public void setTjrPhone(String tjrPhone) {
		this.tjrPhone = tjrPhone;
	}
	


	public String getUserTypeStr() {
		return userTypeStr;
	}

	public void setUserTypeStr(String userTypeStr) {
		this.userTypeStr = userTypeStr;
	}
	

	public double getDiscount() {
		// Zero, the default when no discount was set, is read as 1, so multiplying by the result
		// leaves a value unchanged: 100 times 1 stays 100, while a stored 0.8 gives 80. A stored 0
		// can never be read back as 0.
		if (discount==0) {
			return 1;
		}
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}	
}
