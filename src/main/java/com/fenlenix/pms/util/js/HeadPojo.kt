/*
 * Wraps one mutable head string, set through the constructor.
 */
package com.fenlenix.pms.util.js

class HeadPojo(var head:String){
}
