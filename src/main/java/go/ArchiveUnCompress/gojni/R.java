package go.ArchiveUnCompress.gojni;

public final class R {



}
