/*
 * Single callback that receives a nullable list of any element type and returns one.
 */
package com.RalroRen.signpdfdocument.listener

import java.util.ArrayList

public interface OnDataLoad {
    fun SuccessData(data: ArrayList<*>?): ArrayList<*>?
}
