/*
 * Gson fills these fields from the JSON keys named in each SerializedName, and the app reads them
 * through plain getters and setters that neither check nor convert values. Profile text (names,
 * avatar, gender, phone), the session token, the question counts, the point balances, the coupon
 * and power counts and the roles all sit on one flat object. toString builds a log line with
 * BuildString and leaves some of these fields out.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's account as the login and account calls return it. Every number is boxed, so a key
 * missing from the reply leaves its field null, and unboxing it (intValue, floatValue) then throws.
 */
public class UserEntity {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    /**
     * Not printed by toString, so a logged user shows no avatar.
     */
    @SerializedName("avatar_url")
    @Expose
    private String avatarUrl;

    @SerializedName("gender")
    @Expose
    private String gender;

    /**
     * The phone is printed by toString, so it appears in every log line built from this user.
     */
    @SerializedName("phone")
    @Expose
    private String phone;

    /**
     * Only the legacy login reads the session token from the user; the current one takes it from
     * LoginUserEntity.
     */
    @SerializedName("token")
    @Expose
    private String token;

    /**
     * None of the three question counts appears in toString.
     */
    @SerializedName("incorrect_questions_count")
    @Expose
    private Integer incorrectQuestionsCount;

    @SerializedName("correct_questions_count")
    @Expose
    private Integer correctQuestionsCount;

    @SerializedName("pending_questions_count")
    @Expose
    private Integer pendingQuestionsCount;

    /**
     * The current balance. A Double because points can be fractional, e.g. 12.5.
     */
    @SerializedName("coins_count")
    @Expose
    private Double coinsCount;

    /**
     * Everything ever earned, including what has been redeemed since.
     */
    @SerializedName("total_coins_count")
    @Expose
    private Double totalCoinsCount;

    @SerializedName("coupon_redeemed_count")
    @Expose
    private Integer couponRedeemedCount;

    /**
     * Like the question counts and the avatar, this is left out of toString.
     */
    @SerializedName("current_power")
    @Expose
    private Integer currentPower;

    /**
     * The class has only the implicit no-argument constructor, so Gson runs this initializer
     * first; a reply without a roles key therefore keeps this empty list, and only an explicit
     * null replaces it.
     */
    @SerializedName("roles")
    @Expose
    private List<String> roles = new ArrayList<String>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns whatever the parsed reply held, so it is null for a user parsed from a reply without
     * a token key.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getIncorrectQuestionsCount() {
        return incorrectQuestionsCount;
    }

    public void setIncorrectQuestionsCount(Integer incorrectQuestionsCount) {
        this.incorrectQuestionsCount = incorrectQuestionsCount;
    }

    public Integer getCorrectQuestionsCount() {
        return correctQuestionsCount;
    }

    public void setCorrectQuestionsCount(Integer correctQuestionsCount) {
        this.correctQuestionsCount = correctQuestionsCount;
    }

    public Integer getPendingQuestionsCount() {
        return pendingQuestionsCount;
    }

    public void setPendingQuestionsCount(Integer pendingQuestionsCount) {
        this.pendingQuestionsCount = pendingQuestionsCount;
    }

    /**
     * Returns the boxed balance as parsed, e.g. 12.5; call doubleValue only after checking it is
     * not null.
     */
    public Double getCoinsCount() {
        return coinsCount;
    }

    public void setCoinsCount(Double coinsCount) {
        this.coinsCount = coinsCount;
    }

    public Double getTotalCoinsCount() {
        return totalCoinsCount;
    }

    public void setTotalCoinsCount(Double totalCoinsCount) {
        this.totalCoinsCount = totalCoinsCount;
    }

    public Integer getCouponRedeemedCount() {
        return couponRedeemedCount;
    }

    public void setCouponRedeemedCount(Integer couponRedeemedCount) {
        this.couponRedeemedCount = couponRedeemedCount;
    }

    public Integer getCurrentPower() {
        return currentPower;
    }

    public void setCurrentPower(Integer currentPower) {
        this.currentPower = currentPower;
    }

    /**
     * Empty rather than null for a new entity; a parsed reply with "roles": null gives null.
     */
    public List<String> getRoles() {
        return roles;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to it show in
     * getRoles, and passing null makes getRoles return null.
     */
    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    /**
     * Prints id, username, first and last name, gender, phone, both balances, the coupon count and
     * roles, each absent one as null.
     */
    @Override
    public String toString() {
        // The session token is left out so it never reaches the log.
        return BuildString.init("UserEntity{")
            .append("id=").append(id)
            .append(", username='").append(username)
            .append(", firstName='").append(firstName)
            .append(", lastName='").append(lastName)
            .append(", gender=").append(gender)
            .append(", phone=").append(phone)
            .append(", coinsCount=").append(coinsCount)
            .append(", totalCoinsCount=").append(totalCoinsCount)
            .append(", couponRedeemedCount=").append(couponRedeemedCount)
            .append(", roles=").append(roles)
            .append('}').get();
    }
}
