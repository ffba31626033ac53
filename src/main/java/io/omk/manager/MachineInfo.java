/*
 * Holds one device reading: a temperature and a conductivity value tied to a user and a target id,
 * with a creation time and a synced flag. It is Serializable so it can be passed as a whole, e.g.
 * in an Intent or Bundle. The full constructor sets every field; the others leave fields at
 * defaults.
 */
package io.omk.manager;

import java.io.Serializable;

public class MachineInfo implements Serializable{
	
	/**
	 * Boxed, so it stays null until set; the no-arg constructor leaves it null.
	 */
	private Long id;
	private String user;
	private String target_id;
	private float temperature;
	private float conductivity;
	/**
	 * Primitive, so an instance built without it reads 0.
	 */
	private long create_time;
	/**
	 * Boxed, so it is null unless set, not false.
	 */
	private Boolean synced;

	public MachineInfo() {
		super();
	}

	public MachineInfo(Long aId) {
		super();
		id = aId;
	}

	public MachineInfo(Long _id, String _user, String _target_id, float _temperature, float _conductivity, long _create_time, Boolean _synced) {
		id = _id;
		user = _user;
		target_id = _target_id;
		temperature = _temperature;
		conductivity = _conductivity;
		create_time = _create_time;
		synced = _synced;
	}

	public float getConductivity() {
		return conductivity;
	}

	public long getCreate_time() {
		return create_time;
	}

	public Long getId() {
		return id;
	}

	public Boolean getSynced() {
		return synced;
	}

	public String getTarget_id() {
		return target_id;
	}

	public float getTemperature() {
		return temperature;
	}

	public String getUser() {
		return user;
	}

	public void setConductivity(float aConductivity) {
		conductivity = aConductivity;
	}

	public void setCreate_time(long aCreate_time) {
		create_time = aCreate_time;
	}

	public void setId(Long aId) {
		id = aId;
	}

	public void setSynced(Boolean aSynced) {
		synced = aSynced;
	}

	public void setTarget_id(String aTarget_id) {
		target_id = aTarget_id;
	}

	public void setTemperature(float aTemperature) {
		temperature = aTemperature;
	}

	public void setUser(String aUser) {
		user = aUser;
	}
}
