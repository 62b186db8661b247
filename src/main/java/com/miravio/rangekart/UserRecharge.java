/*
 * Keeps the user's recharge and bill-payment choices, such as mobile number, amount, region and an
 * operator code per service, in the private SharedPreferences file login_details. Each getter
 * rereads its key and gives an empty string when it is unset. Each setter writes its key
 * synchronously, so values survive restarts and any instance, built on any Context, sees what
 * another wrote. The private fields only mirror the last value read or written and are never used
 * to answer a get.
 */
package com.miravio.rangekart;

import android.content.Context;
import android.content.SharedPreferences;

public class UserRecharge {
    private Context context;
    private String oparetar,mobile,amount,region,operator_view_plan,dth_operator,elictric_operator,
            landline_operator,gas_operator,water_operator,broadband_operator,insurance_operator;

    /**
     * Opened once per instance, and every instance reaches the same login_details file.
     */
    SharedPreferences sharedPreferences;
    public UserRecharge(Context context){
        this.context=context;
        sharedPreferences=context.getSharedPreferences("login_details",Context.MODE_PRIVATE);

    }

    /**
     * Reads from storage on every call rather than trusting the field, so a value set through
     * another UserRecharge instance is returned here.
     */
    public String getOparetar() {
        oparetar=sharedPreferences.getString("oparetar","");
        return oparetar;
    }

    public void setOparetar(String oparetar) {
        // commit() stores the value synchronously on the calling thread before returning, and
        // every setter below follows the same pattern.
        sharedPreferences.edit().putString("oparetar",oparetar).commit();
        this.oparetar = oparetar;
    }

    /**
     * The empty-string default means an unset number comes back as "" rather than null, so callers
     * can compare it with equals without a null check.
     */
    public String getMobile() {
        mobile= sharedPreferences.getString("mobile","");
        return mobile;
    }

    public void setMobile(String mobile) {
        sharedPreferences.edit().putString("mobile",mobile).commit();
        this.mobile = mobile;
    }

    public String getAmount() {
        amount= sharedPreferences.getString("amount","");
        return amount;
    }

    public void setAmount(String amount) {
        sharedPreferences.edit().putString("amount",amount).commit();
        this.amount = amount;
    }

    public String getRegion() {
        region= sharedPreferences.getString("region","");
        return region;
    }

    public void setRegion(String region) {
        sharedPreferences.edit().putString("region",region).commit();
        this.region = region;
    }

    public String getOperator_view_plan() {
        operator_view_plan=sharedPreferences.getString("operator_view_plan","");
        return operator_view_plan;
    }

    public void setOperator_view_plan(String operator_view_plan) {
        sharedPreferences.edit().putString("operator_view_plan",operator_view_plan).commit();
        this.operator_view_plan = operator_view_plan;
    }

    public String getDth_operator() {
        dth_operator=sharedPreferences.getString("dth_operator","");
        return dth_operator;
    }

    public void setDth_operator(String dth_operator) {
        sharedPreferences.edit().putString("dth_operator",dth_operator).commit();
        this.dth_operator = dth_operator;
    }

    public String getElictric_operator() {
       elictric_operator=sharedPreferences.getString("elictric_operator","");
        return elictric_operator;
    }

    public void setElictric_operator(String elictric_operator) {
        sharedPreferences.edit().putString("elictric_operator",elictric_operator).commit();
        this.elictric_operator = elictric_operator;
    }

    public String getLandline_operator() {
        landline_operator=sharedPreferences.getString("landline_operator","");
        return landline_operator;
    }

    public void setLandline_operator(String landline_operator) {
        sharedPreferences.edit().putString("landline_operator",landline_operator).commit();
        this.landline_operator = landline_operator;
    }

    public String getGas_operator() {
        gas_operator=sharedPreferences.getString("gas_operator","");
        return gas_operator;
    }

    public void setGas_operator(String gas_operator) {
        sharedPreferences.edit().putString("gas_operator",gas_operator).commit();
        this.gas_operator = gas_operator;
    }

    /**
     * Holds the water board code that WaterBillActivity writes when a board is chosen and reads
     * back for the bill fetch and the payment report.
     */
    public String getWater_operator() {
        water_operator=sharedPreferences.getString("water_operator","");
        return water_operator;
    }

    public void setWater_operator(String water_operator) {
        sharedPreferences.edit().putString("water_operator",water_operator).commit();
        this.water_operator = water_operator;
    }

    public String getBroadband_operator() {
        broadband_operator=sharedPreferences.getString("broadband_operator","");
        return broadband_operator;
    }

    public void setBroadband_operator(String broadband_operator) {
        sharedPreferences.edit().putString("broadband_operator",broadband_operator).commit();
        this.broadband_operator = broadband_operator;
    }

    public String getInsurance_operator() {
        insurance_operator=sharedPreferences.getString("insurance_operator","");
        return insurance_operator;
    }

    public void setInsurance_operator(String insurance_operator) {
        sharedPreferences.edit().putString("insurance_operator",insurance_operator).commit();
        this.insurance_operator = insurance_operator;
    }

    /**
     * Clears every key in login_details, not only the twelve kept here, and writes the change at
     * once.
     */
    public void remove(){
        sharedPreferences.edit().clear().commit();
    }
}
