/*
 * Holds the outcome of one collision check: whether movement may proceed, an offset vector, the
 * object that was hit and an ignore flag. Each constructor sets a different subset of fields. Any
 * field a constructor skips keeps its Java default, so collidedWith starts null, and ignore starts
 * false unless the three-argument constructor sets it.
 */
package com.pelrirel.TyreGame;

import com.pelrirel.TyreObjects.TyreObject;

import net.middlemind.MmgGameApiJava.MmgBase.MmgVector2;

public final class CollisionResult {
	private MmgVector2 offset;
	private boolean result;
	private TyreObject collidedWith;
	private boolean ignore;
	/**
	 * Leaves offset null, so GetOffset returns null for results built this way until SetOffset is
	 * called.
	 */
	public CollisionResult() {
		super();
		this.offset = null;
		this.result = false;
	}
	/**
	 * Uses the origin vector as the offset instead of leaving it null.
	 */
	public CollisionResult(boolean res) {
		super();
		this.offset = MmgVector2.GetOriginVec();
		this.result=res;
	}
	public CollisionResult(MmgVector2 off, boolean res) {
		super();
		this.offset=off;
		this.result=res;
	}
	public CollisionResult(MmgVector2 off, boolean res, boolean ign) {
		super();
		this.offset=off;
		this.result=res;
		this.ignore=ign;
	}
	public final MmgVector2 GetOffset() {
		return this.offset;
	}
	public final void SetOffset(MmgVector2 v) {
		this.offset = v;
	}
	/**
	 * Reports the result flag given to a constructor or set later through SetCanWalk.
	 */
	public final boolean CanWalk() {
		return this.result;
	}
	public final void SetCanWalk(boolean b) {
		this.result = b;
	}
	public final TyreObject GetCollidedWith() {
		return this.collidedWith;
	}
	public final void SetCollidedWith(TyreObject to) {
		this.collidedWith = to;
	}
	public boolean IsIgnore() {
		return this.ignore;
	}
	public void SetIgnore(boolean b) {
		this.ignore = b;
	}
}
