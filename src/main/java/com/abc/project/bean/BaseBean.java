/*
 * Empty base type whose only job is to make every subclass Serializable.
 */
package com.abc.project.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
