/*
 * Recording formats with codes 0 to 3 and their file extensions. valueOf(int) and value() convert
 * between enum and code.
 */
package com.fenreren.ie.lolaroid.record;

/**
 * 表示录音所支持的音频格式的枚举类型，录音应用特有枚举类型
 *
 */
public enum RecordFormat {
  UNKNOWN(0), PCM(1), WAV(2), MP3(3);
  private int value = 0;

  private RecordFormat(int value) {
    this.value = value;
  }

  //手写的从int到enum的转换函数
  public static RecordFormat valueOf(int value) {
    // Codes outside 0 to 3 return null.
    switch (value) {
      case 0:
        return UNKNOWN;
      case 1:
        return PCM;
      case 2:
        return WAV;
      case 3:
        return MP3;
      default:
        return null;
    }
  }

  //手写的获取该类型代表的音频格式对应的文件扩展名
  public final String extension() {
    // UNKNOWN has an empty extension and PCM is saved as ".raw".
    switch (value) {
      case 0:
        return "";
      case 1:
        return ".raw";
      case 2:
        return ".wav";
      case 3:
        return ".mp3";
      default:
        return null;
    }
  }

  //手写的获取该类型的值的方法
  public final int value() {
    return this.value;
  }
}
