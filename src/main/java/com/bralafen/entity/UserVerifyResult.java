/*
 * Holds a user check result as two ints, an error code and an existence flag, with plain getters
 * and setters.
 */
package com.bralafen.entity;

/**
 * 用户验证结果里面的数据
 *
 */
public class UserVerifyResult {
    private int error;
    private int isExist;

    public int getError() {
        return error;
    }

    public int getIsExist() {
        return isExist;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setIsExist(int isExist) {
        this.isExist = isExist;
    }
}
