package com.fenreren.ie.lolaroid.effect;

/**
 * 变声特效选择监听器<br>
 */
public interface VoiceEffectListener {
	
	/**
	 * 在用户选择切换变声特效时进行回调
	 * @param type 所选择的特效类型
	 */
	public void onEffectSelected(VoiceEffectType type);

}
