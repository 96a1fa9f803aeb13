/*
 * Plain data holders for login results. LoginBean wraps a success flag, a string payload and a
 * LoginMsg carrying the user's profile. QQLoginBean holds the profile and bind state for a QQ
 * sign-in. Almost every member is a field paired with a getter and setter that pass the value
 * straight through, so these classes share no state and need no call order. Two LoginMsg getters
 * derive values instead: getBirthplace joins three address fields into one line, and getUsex turns
 * the stored sex code into a label. QQLoginBean exposes both the raw bind code and a boolean
 * reading of it.
 */
package com.bralavio.healthbank.user.login;

/**
 * 返回数据的JavaBean
 *
 */
public class Beans {


    /**
     * Outer result for an ordinary login; it is nested static, so it can be created without a
     * Beans instance.
     */
    public static class LoginBean {
        /**
         * Starts false, so a bean that is never filled reads as a failed login; data and
         * loginMessage stay null until their setters run.
         */
        private boolean result = false;
        private String data ;
        /**
         * Holds no default, so callers must handle null when the result was built without a
         * profile.
         */
        private LoginMsg loginMessage;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public LoginMsg getLoginMessage() {
            return loginMessage;
        }

        public void setLoginMessage(LoginMsg loginMessage) {
            this.loginMessage = loginMessage;
        }
    }

    //普通登录成功返回数据
    public static class LoginMsg {

        /**用户密码*/
        private String upwd;

        /**环信用户名*/
        private String huanxin;

        /**环信用户密码*/
        private String huanxinmsg;
        /**头像地址*/
        private String headurl;

        /**
         * The LoginMsg getters and setters store and return their field unchanged, except
         * getBirthplace and getUsex, which compute or rewrite the value.
         */
        public String getUpwd() {
            return upwd;
        }

        public void setUpwd(String upwd) {
            this.upwd = upwd;
        }

        public String getHuanxin() {
            return huanxin;
        }

        public void setHuanxin(String huanxin) {
            this.huanxin = huanxin;
        }

        public String getHuanxinmsg() {
            return huanxinmsg;
        }

        public void setHuanxinmsg(String huanxinmsg) {
            this.huanxinmsg = huanxinmsg;
        }

        public String getHeadurl() {
            return headurl;
        }

        public void setHeadurl(String headurl) {
            this.headurl = headurl;
        }

        //血型
        private String blood;
        //身份证
        private String ucard;
        /**出生地*/
        public String getBirthplace(){
            //避免handle中处理数据，结果出现null
            StringBuffer sb=new StringBuffer();
            // Each null part is replaced by an empty string, so the result is never null and never
            // contains the text "null". Both single-space separators are always written: province
            // "A", city null and addressdetail "B" give "A  B", and all three null give a string
            // of two spaces.
            sb.append((province==null)?"":province).append(" ").
                    append((city==null)?"":city).append(" ")
                    .append((addressdetail==null)?"":addressdetail);
            return sb.toString();
        }

        public String getBlood() {
            return blood;
        }

        public void setBlood(String blood) {
            this.blood = blood;
        }

        public String getUcard() {
            return ucard;
        }

        public void setUcard(String ucard) {
            this.ucard = ucard;
        }

        //昵称
        private String nickname;
        //地址
        private String addressdetail;
        //用户账号
        private String uaccount;
        //省份
        private String province;
        //城市
        private String city;
        //性别
        private String usex;
        //职业
        private String uocc;
        //生日
        private String ubirt;
        //用户ID
        private String uuid;
        //手机号码
        private String upho;
        //用户类型
        private String utype;
        //邮箱
        private String umail;
        //姓名
        private String uname;
        //绑卡数量
        private String ubnum;
        private String accname;
        //绑定卡卡号
        private String account;
        //是否设置支付密码
        private String upay;
        //账户余额
        private String ubal;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAddressdetail() {
            return addressdetail;
        }

        public void setAddressdetail(String addressdetail) {
            this.addressdetail = addressdetail;
        }

        public String getUaccount() {
            return uaccount;
        }

        public void setUaccount(String uaccount) {
            this.uaccount = uaccount;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        /**
         * Maps the stored code in place: "1" becomes 男 and "2" becomes 女, and that label
         * overwrites the field. A second call therefore finds neither code and returns the label
         * unchanged. Any other value, including null, is returned as stored.
         */
        public String getUsex() {
            // equals is called on the literal, so a null usex falls through without an exception.
            if ("1".equals(usex)){
                this.usex = "男";
            }else if ("2".equals(usex)){
                this.usex = "女";
            }

            return usex;
        }

        public void setUsex(String usex) {
            this.usex = usex;
        }

        public String getUocc() {
            return uocc;
        }

        public void setUocc(String uocc) {
            this.uocc = uocc;
        }

        public String getUbirt() {
            return ubirt;
        }

        public void setUbirt(String ubirt) {
            this.ubirt = ubirt;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getUpho() {
            return upho;
        }

        public void setUpho(String upho) {
            this.upho = upho;
        }

        public String getUtype() {
            return utype;
        }

        public void setUtype(String utype) {
            this.utype = utype;
        }

        public String getUmail() {
            return umail;
        }

        public void setUmail(String umail) {
            this.umail = umail;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getUbnum() {
            return ubnum;
        }

        public void setUbnum(String ubnum) {
            this.ubnum = ubnum;
        }

        public String getAccname() {
            return accname;
        }

        public void setAccname(String accname) {
            this.accname = accname;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getUpay() {
            return upay;
        }

        public void setUpay(String upay) {
            this.upay = upay;
        }

        public String getUbal() {
            return ubal;
        }

        public void setUbal(String ubal) {
            this.ubal = ubal;
        }
    }

    //QQ登录成功返回的数据
    public static class QQLoginBean{
        //头像地址
        private String headurl;
        //QQ登录会话密钥
        private String tokenid;
        //QQ昵称
        private String nickname;
        //原生密码
        private String pwd;
        //是否绑定
        private int isbind;
        //绑定成功的ID
        private String uuid;
        //绑定成功手机号码
        private String upho;
        //绑定成功的用户类型
        private String utype;
        //绑定成功的邮箱
        private String umail;
        //绑定成功的性别
        private String usex;
        //绑定成功的生日
        private String ubirt;
        //绑定成功的职业
        private String uocc;
        //登录成功之后的开放ID
        private String openid;

        /**
         * QQLoginBean accessors pass values straight through; unlike LoginMsg.getUsex, its getUsex
         * returns the stored value without mapping it.
         */
        public String getHeadurl() {
            return headurl;
        }

        public void setHeadurl(String headurl) {
            this.headurl = headurl;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        /**
         * Returns the raw stored code; isbind() gives the boolean reading of the same field.
         */
        public int getIsbind() {
            return isbind;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getUpho() {
            return upho;
        }

        public void setUpho(String upho) {
            this.upho = upho;
        }

        public String getUtype() {
            return utype;
        }

        public void setUtype(String utype) {
            this.utype = utype;
        }

        public String getUmail() {
            return umail;
        }

        public void setUmail(String umail) {
            this.umail = umail;
        }

        public String getUsex() {
            return usex;
        }

        public void setUsex(String usex) {
            this.usex = usex;
        }

        public String getUocc() {
            return uocc;
        }

        public void setUocc(String uocc) {
            this.uocc = uocc;
        }

        public String getUbirt() {
            return ubirt;
        }

        public void setUbirt(String ubirt) {
            this.ubirt = ubirt;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * Every value other than 2 counts as bound, including the default 0 when setIsbind was
         * never called; for example 1 gives true and 2 gives false.
         */
        public boolean isbind() {
            if(isbind != 2 ) return true;
            return false;
        }


        /**
         * Stores the code as given with no range check, so isbind() reads any value except 2 as
         * true.
         */
        public void setIsbind(int isbind) {
            this.isbind = isbind;
        }

        public String getTokenid() {
            return tokenid;
        }

        public void setTokenid(String tokenid) {
            this.tokenid = tokenid;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }
    }

}
