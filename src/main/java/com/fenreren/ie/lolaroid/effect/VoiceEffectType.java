/*
 * Lists the voice-change effects with fixed codes 0 to 3, converting between them through value()
 * and fromValue().
 */
package com.fenreren.ie.lolaroid.effect;

/**
 * 变声特效类型枚举类<br>
 */
public enum VoiceEffectType {
	
	NONE(0x00),CAT(0x01),DOG(0x02),ROBOT(0x03);
	private int value = 0;
	private VoiceEffectType(int value){
		this.value = value;
	}

	/**
	 * Codes outside 0 to 3 return null rather than throwing, so callers must check.
	 */
	public static VoiceEffectType fromValue(int value) {
		switch (value) {
		case 0x00:
			return NONE;
		case 0x01:
			return CAT;
		case 0x02:
			return DOG;
		case 0x03:
			return ROBOT;
		default:
			return null;
		}
	}
	
	public final int value() {
		return this.value;
	}
}
