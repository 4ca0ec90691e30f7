/*
 * Supplies a char buffer rebuilt from five byte tables, each decoded by XOR with a key taken from
 * the previous table's result.
 */
package app.text.decode;

import jp.co.sydatra.base.ebook.certificate.CharProviders;

public class StringDecoder implements CharProviders.CharProvider {

	@Override
	public char[] createBuffer(int flag) {
		// Both branches call oy(), so the flag does not affect the result.
		if(flag == 0){
			return oy();
		}else{
			return oy();
		}
	}

	/**
	 * 各配列から条件に合う値だけを取り出し、
	 * 前の配列から得た先頭の文字をキーとしてXORで復元する
	 */
	private char[] oy() {
		byte[] a = new byte[]{0x19,0x41,0x3d,0x67,0x06,0x55,0x01};
		byte[] b = new byte[]{0x41,0x3b,0x23,0x2a,0x30,0x19,0x28};
	    byte[] c = new byte[]{0x50,0x45,0x30,0x2e,0x01,0x74,0x33};
	    byte[] d = new byte[]{0x25,0x31,0x04,0x13,0x32,0x37,0x59};
	    byte[] e = new byte[]{0x32,0x0c,0x0d,0x58,0x57,0x04,0x0c};
	    
		char[] pik = new char[16];
		int j = 0;
		char prv = 0;
		// Only bytes at or below the lower bound or at or above the upper bound are kept. Each
		// kept byte XORed with the key becomes the next char, and the first char produced becomes
		// the key for the next table.
		for(int i=0; i<a.length; i++){
			if(a[i]<=32 || a[i]>=112){
				pik[j] = (char)(0x69 ^a[i]);
				if(prv==0)prv = pik[j];
				j++;
			}
		}
		char prvB = 0;
		for(int i=0; i<b.length; i++){
			if(b[i]<=37 || b[i]>=64){
				pik[j] = (char)(prv ^b[i]);
				if(prvB==0)prvB = pik[j];
				j++;
			}
		}
		char prvC = 0;
		for(int i=0; i<c.length; i++){
			if(c[i]<=16 || c[i]>=80){
				pik[j] = (char)(prvB ^c[i]);
				if(prvC==0)prvC = pik[j];
				j++;
			}
		}
		char prvD = 0;
		for(int i=0; i<d.length; i++){
			if(d[i]<=32 || d[i]>=85){
				pik[j] = (char)(prvC ^d[i]);
				if(prvD==0)prvD = pik[j];
				j++;
			}
		}
		char prvE = 0;
		for(int i=0; i<e.length; i++){
			if(e[i]<=32 || e[i]>=106){
				pik[j] = (char)(prvD ^e[i]);
				if(prvE==0)prvE = pik[j];
				j++;
			}
		}
		return pik;
	}

	@Override
	public char[] createDefaultBuffer() {
		// The default buffer is an empty array of length zero.
		return new char[0];
	}

}
