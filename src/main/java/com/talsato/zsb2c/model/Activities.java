/*
 * Empty class with no fields or methods, so instances carry no state.
 */
package com.talsato.zsb2c.model;

public class Activities {

}
