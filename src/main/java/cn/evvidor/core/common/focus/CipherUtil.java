package cn.evvidor.core.common.focus;

import cn.braletor.terminalsdk.base.utils.DesCipher;

/**
 * 加解密：即 DesCipher 的 encrypt(data, key) / decrypt(data, key)。
 */
public class CipherUtil extends DesCipher {
}
