/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.vellevio.samattendance.attendence.entity;

public class TransMonthCompleteModel {
}
