package cbtserver;

import java.nio.file.Path;

/** One recorded violation of an id_hasil; photo is the saved file, or null when none came. */
public record Violation(String jenis, String incidentId, int nomor, String catatan, Path photo) {
    public boolean hasPhoto() {
        return photo != null;
    }
}
