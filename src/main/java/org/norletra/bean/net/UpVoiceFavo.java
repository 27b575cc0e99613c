package org.norletra.bean.net;

import org.norletra.db.entity.VoiceFavo;

/**
 * A favourite as it is backed up to the server (demoapp/api/1041) and read back (1042): the
 * entity's fields; folderId is the id of its folder in the same backup.
 */
public class UpVoiceFavo extends VoiceFavo {
}
