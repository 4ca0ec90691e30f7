import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts the settings files of src/main/config into assets the way the code reads them
 * (util.CipherUtils: AES-256-CBC with a zero IV, the key SHA-256 of the phrase given in that class;
 * PKCS5 padding is PKCS7 for AES). Run by android-res.sh: java EncryptAsset.java CipherUtils.java IN... OUTDIR */
public class EncryptAsset {
    public static void main(String[] args) throws Exception {
        String source = Files.readString(Path.of(args[0]));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("byte\\[\\] data = \"([^\"]*)\"\\.getBytes\\(\\)").matcher(source);
        if (!m.find()) throw new IllegalStateException("no key phrase in " + args[0]);
        byte[] key = MessageDigest.getInstance("SHA-256").digest(m.group(1).getBytes());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"), new IvParameterSpec(new byte[16]));
        Path out = Path.of(args[args.length - 1]);
        for (int i = 1; i < args.length - 1; i++) {
            Path in = Path.of(args[i]);
            Files.write(out.resolve(in.getFileName()), cipher.doFinal(Files.readAllBytes(in)));
        }
    }
}
