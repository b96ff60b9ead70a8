/*
 * Maps character effects to integer codes and back, and hands a chosen character straight to a
 * listener's onCharacterChanged callback, keeping no state of its own.
 */
package com.fenreren.ie.lolaroid.effect;

public class CharacterEffects {
	public static void applyEffect(CharacterEffectListener listener,
								   EffectCharacter character) {
		listener.onCharacterChanged(character);
	}

	public enum EffectCharacter {
		NONE(0),
		CAT(1),
		DOG(2),
		ROBOT(3);

		private int code = 0;

		EffectCharacter(int code) {
			this.code = code;
		}

		public static EffectCharacter fromCode(int code) {
			switch(code) {
				case 0:
					return NONE;
				case 1:
					return CAT;
				case 2:
					return DOG;
				case 3:
					return ROBOT;
				default:
					// Codes outside 0 to 3 give null, so callers must check the result.
					return null;
			}
		}

		public int getCode() {
			return this.code;
		}
	}

	public interface CharacterEffectListener {
		void onCharacterChanged(EffectCharacter character);
	}
}
