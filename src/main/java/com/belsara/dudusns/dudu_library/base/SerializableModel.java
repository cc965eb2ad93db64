/*
 * Empty base class that makes every subclass Serializable.
 */
package com.belsara.dudusns.dudu_library.base;

import java.io.Serializable;

public abstract class SerializableModel implements Serializable {

}
