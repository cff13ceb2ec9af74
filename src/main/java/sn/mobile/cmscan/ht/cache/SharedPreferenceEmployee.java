/*
 * Gives a lazily created, process-wide instance that rebuilds an Employee from the private
 * SharedPreferences file "UserLoginInfo". Each getEmployee call makes a fresh Employee and copies
 * the stored strings and ints into it, so later edits to the returned object are not written back.
 * A key missing from the file leaves the Employee's own field default in place: null for strings
 * and 0 for ints.
 */
package sn.mobile.cmscan.ht.cache;

import android.content.Context;
import android.content.SharedPreferences;

import sn.mobile.cmscan.ht.entity.Employee;

/**
 * 登陆用户的信息
 */

public class SharedPreferenceEmployee {

    static  SharedPreferenceEmployee mInstance;

    public static SharedPreferenceEmployee getInstance(){
        // Double-checked creation: the outer check skips the lock once the instance exists, and
        // the inner check stops two threads that both saw null from each building an instance.
        if (mInstance == null){
            synchronized (SharedPreferenceEmployee.class){
                if (mInstance == null){
                    mInstance = new SharedPreferenceEmployee();
                }
            }
        }
        return mInstance;
    }

    /**
     *  获取员工信息
     */
    public Employee getEmployee(Context context){
        // A preferences file that does not exist yet still comes back as an empty object, which
        // produces an Employee whose fields all keep their defaults.
        SharedPreferences preferences=context.getSharedPreferences("UserLoginInfo",Context.MODE_PRIVATE);
        if (preferences == null){
            return null;
        }else {
            Employee newEmployee = new Employee();
            // Employee fields not read here, such as URL, RoleId, CompanyId and BrandId, stay null
            // in the result.
            newEmployee.EmpId = preferences.getString("EmpId", newEmployee.EmpId);
            newEmployee.EmpCode = preferences.getString("EmpCode", newEmployee.EmpCode);
            newEmployee.EmpName = preferences.getString("EmpName", newEmployee.EmpName);
            newEmployee.DeptId = preferences.getString("DeptId", newEmployee.DeptId);
            newEmployee.DeptName = preferences.getString("DeptName", newEmployee.DeptName);
            newEmployee.DeptType = preferences.getString("DeptType", newEmployee.DeptType);
            newEmployee.DeptMode = preferences.getString("DeptMode", newEmployee.DeptMode);
            newEmployee.PrefixItemName1 = preferences.getString("PrefixItemName1",newEmployee.PrefixItemName1);
            newEmployee.PrefixItemName2 = preferences.getString("PrefixItemName2",newEmployee.PrefixItemName2);
            newEmployee.BankAccount = preferences.getString("BankAccount", newEmployee.BankAccount);
            newEmployee.ManagePic = preferences.getString("ManagePic", newEmployee.ManagePic);
            newEmployee.ManagePicMobile = preferences.getString("ManagePicMobile", newEmployee.ManagePicMobile);
            // These keys are read with getInt, so a value stored under the same key with another
            // type makes getInt throw ClassCastException.
            newEmployee.YongJinStatus = preferences.getInt("YongJinStatus",newEmployee.YongJinStatus);
            newEmployee.BillIsForBidden = preferences.getInt("BillIsForBidden",newEmployee.BillIsForBidden);
            newEmployee.DiscIsForBidden = preferences.getInt("DiscIsForBidden",newEmployee.DiscIsForBidden);

            newEmployee.IsFilterTruck = preferences.getInt("IsFilterTruck", newEmployee.IsFilterTruck);
            newEmployee.IsTransBxf = preferences.getInt("IsTransBxf", newEmployee.IsTransBxf);
            newEmployee.IsStandShow = preferences.getInt("IsStandShow", newEmployee.IsStandShow);
            return newEmployee;
        }
    }
}
