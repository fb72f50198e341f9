package ch.vd.pee.microbiz.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.io.IOUtils;

public class ZipUtils {

	/**
	 * Compresser un tableau de données
	 * 
	 * @param data
	 * @return
	 * @throws IOException
	 */
	public static byte[] zip(byte[] data) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DeflaterOutputStream output = new DeflaterOutputStream(bos);
		IOUtils.copy(new ByteArrayInputStream(data), output);
		output.close();
		return bos.toByteArray();
	}

	/**
	 * Décompresser un tableau de données
	 * 
	 * @param data
	 * @return
	 * @throws IOException
	 */
	public static byte[] unzip(byte[] data) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		InflaterInputStream inf = new InflaterInputStream(new ByteArrayInputStream(data));
		IOUtils.copy(inf, bos);
		inf.close();
		return bos.toByteArray();
	}
}
