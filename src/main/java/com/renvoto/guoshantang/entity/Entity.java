/*
 * Serializable base type with no state beyond its serialization version identifier.
 */
package com.renvoto.guoshantang.entity;

import java.io.Serializable;

public class Entity implements Serializable {
	/**
	 * The serialVersion UID
	 */
	private static final long serialVersionUID = 6077056650071643006L;

	public Entity() {
	}

}
