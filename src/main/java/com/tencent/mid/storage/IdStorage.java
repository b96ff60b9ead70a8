/*
 * Base for the places where an identity record is kept. save turns IdentityInfo into JSON, encodes
 * it with MidHelper.encode and passes it to write. load decodes what read returns and parses it.
 * Both act only when isAvailable is true, so subclasses supply only raw string storage.
 */
package com.tencent.mid.storage;

import android.content.Context;

public abstract class IdStorage {
	protected Context context;

	protected IdStorage(Context context) {
		this.context = null;
		this.context = context;
	}

	public final void save(IdentityInfo identity) {
		if (identity != null) {
			String json = identity.toString();
			if (isAvailable()) {
				write(MidHelper.encode(json));
			}
		}
	}

	protected abstract void write(String json);

	protected abstract boolean isAvailable();

	protected abstract String read();

	public final IdentityInfo load() {
		String idString = null;
		if (isAvailable()) {
			idString = MidHelper.decode(read());
		}
		// A null decoded string gives null; any other string, even unparsable JSON, gives an
		// IdentityInfo, with defaults for whatever could not be read.
		return idString != null ? IdentityInfo.parse(idString) : null;
	}
}
