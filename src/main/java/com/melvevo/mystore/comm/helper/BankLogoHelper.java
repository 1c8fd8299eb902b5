package com.melvevo.mystore.comm.helper;

import com.melvevo.mystore.R;

/**
 * Adding a bank takes both a new branch below and a matching icon_bank_* image in the mipmap
 * resources.
 */
public class BankLogoHelper {

    /**
     * Matching is exact and case-sensitive, so "icbc" finds no logo, and a null bankCode throws
     * NullPointerException because equals is called on it.
     */
    public static int getBankLogo(String bankCode){

        // Zero comes back for any code not listed, so callers must check for 0 before using the
        // result as a resource id.
        int logoResId =0;
        // 1、工商银行  (ICBC)
        // 2、中国银行  （BOC）
        // 3、建设银行  (CCB)
        // 4、邮政银行 （PSBC）
        // 5、中信银行  (ECITIC)
        // 6、光大银行 (CEB)
        // 7、华夏银行   (HX)
        // 8、招商银行 (CMBCHINA)
        // 9、兴业银行 (CIB)
        // 10、浦发银行 (SPDB)
        // 11、广发银行 (GDB)
        // 12、上海银行 (SHB)
        // 13、民生银行 (CMBC)
        // 14、北京银行 (BCCB)
        // 15、农业银行 (ABC)
        // 16、平安银行 (SDB)
        // 17、交通银行 （BOCO）

        if (bankCode.equals("ICBC")){
            //1、工商银行
            logoResId= R.mipmap.icon_bank_icbc;
        }else if (bankCode.equals("BOC")){
            //中国银行
            logoResId= R.mipmap.icon_bank_boc;
        }else if (bankCode.equals("CCB")){
            //建设银行
            logoResId= R.mipmap.icon_bank_ccb;
        }else if (bankCode.equals("PSBC")){
            //邮政银行
            logoResId= R.mipmap.icon_bank_psbc;
        }else if (bankCode.equals("ECITIC")){
            //中信银行
            logoResId= R.mipmap.icon_bank_ecitic;
        }else if (bankCode.equals("CEB")){
            //光大银行
            logoResId= R.mipmap.icon_bank_ceb;
        }else if (bankCode.equals("HX")){
            //华夏银行
            logoResId= R.mipmap.icon_bank_hx;
        }else if (bankCode.equals("CMBCHINA")){
            //招商银行
            logoResId= R.mipmap.icon_bank_cmbchina;
        }else if (bankCode.equals("CIB")){
            //兴业银行
            logoResId= R.mipmap.icon_bank_cib;
        }else if (bankCode.equals("SPDB")){
            //浦发银行
            logoResId= R.mipmap.icon_bank_spdb;
        }else if (bankCode.equals("GDB")){
            //广发银行
            logoResId= R.mipmap.icon_bank_gdb;
        }else if (bankCode.equals("SHB")){
            //上海银行
            logoResId= R.mipmap.icon_bank_shb;
        }else if (bankCode.equals("CMBC")){
            //民生银行
            logoResId= R.mipmap.icon_bank_cmbc;
        }else if (bankCode.equals("BCCB")){
            //北京银行
            logoResId= R.mipmap.icon_bank_bccb;
        }else if (bankCode.equals("ABC")){
            //农业银行
            logoResId= R.mipmap.icon_bank_abc;
        }else if (bankCode.equals("SDB")){
            //平安银行
            logoResId= R.mipmap.icon_bank_sdb;
        }else if (bankCode.equals("BOCO")){
            //交通银行
            logoResId= R.mipmap.icon_bank_boco;
        }

        return logoResId;
    }
}
