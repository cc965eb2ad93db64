/*
 * Base model carrying an integer entity id and the key it is cached under, both exposed through
 * plain getters and setters.
 */
package com.belsara.dudusns.dudu_library.base;

public abstract class CachedEntity extends SerializableModel {

	protected static final long serialVersionUID = 1L;
	protected String cacheKey;
	protected int entity_id;

	public int getEntity_id(){
		return entity_id;
	}
	public void setEntity_id(int entityId){
		this.entity_id=entityId;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
}
