/*
 * Builds the text for the product catalogue that UserManager holds. prepareProductInfo fills in
 * each diamond and VIP item's titles, subtitles, promotion label and pay-success tip from string
 * resources, then stores a new container holding those items. getPaySuccessMessage and
 * getDiamondSubTitle look items up by product id and return those stored fields. They show the
 * formatted text only after prepareProductInfo has run.
 */
package app.garrimex;

import android.content.Context;
import android.text.TextUtils;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.wehi_model.weh_payment.WehiProductInfoVo;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;
import com.chat.fozu.wehi.wehi_model.wehi_common.OfficialMessage;

import app.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品信息工具类：通过格式化返回通过的 “支付成功” 提示；
 */

public class ProductInfoHelper {
    /**
     * 获取提示语
     *
     * @param context       上下文对象
     * @param officialMessage 服务器消息对象
     * @return 适当的提示语；比如 “你现在是 VIP 了”
     */
    public static String getPaySuccessMessage(Context context, OfficialMessage officialMessage) {
        // Unlike prepareProductInfo, this does not check for null: types 0 and 1 need a loaded
        // product info and a non-null product id.
        WehiProductInfoVo productInfoVo = UserManager.getInstance().getProductInfoVo();
        String msg = "";
        String productId = officialMessage.getProductId();
        List<WhiProductInfo> productList;

        // Type 0 searches diamonds and type 1 searches VIP items. Type 200 returns the message's
        // own content, and any other type returns an empty string.
        switch (officialMessage.getType()) {
            case 0:
                //金币
                productList = productInfoVo.getDiamonds();
                for (int i = 0, len = productList.size(); i < len; i++) {
                    if (productId.equals(productList.get(i).getProductId())) {
                        return productList.get(i).getPaySuccessfulTips();
                    }
                }
                // An unknown product id falls back to the tip template filled with an empty title.
                return context.getString(R.string.ju, "");
            case 1:
                //vip
                productList = productInfoVo.getVipMembers();
                for (int i = 0, len = productList.size(); i < len; i++) {
                    if (productId.equals(productList.get(i).getProductId())) {
                        return productList.get(i).getPaySuccessfulTips();
                    }
                }
                return context.getString(R.string.ju, "");
            case 200:
                //server
                msg = officialMessage.getContent();
                break;
        }
        return msg;
    }

    public static String getDiamondSubTitle(String productId) {
        UserManager userManager = UserManager.getInstance();
        WehiProductInfoVo productInfoVo = userManager.getProductInfoVo();
        List<WhiProductInfo> productInfoList = productInfoVo.getDiamonds();
        for (int k = 0; k < productInfoList.size(); k++) {
            if (productId.equals(productInfoList.get(k).getProductId())) {
                return productInfoList.get(k).getSubTitle();
            }
        }
        // Returns an empty string when no diamond has the id.
        return "";
    }

    /**
     * 再次格式化当前的产品信息（标题、副标题、促销和支付成功提示），并保存回去
     */
    public static void prepareProductInfo(String productId) {
        Context context = WehiApplication.appContext;
        UserManager userManager = UserManager.getInstance();
        WehiProductInfoVo productInfoVo = userManager.getProductInfoVo();
        if (productInfoVo == null) {
            return;
        }
        // Any exception, such as a null list, is swallowed. The stored container is then not
        // replaced, but items edited before the failure keep their new text.
        try {
            // Only the container is new; the items are the original objects changed in place, so
            // the old container's items change too.
            WehiProductInfoVo formatted = new WehiProductInfoVo();
            //钻石
            List<WhiProductInfo> originalDiamonds = productInfoVo.getDiamonds();
            List<WhiProductInfo> newDiamond = new ArrayList<>();
            for (int i = 0; i < originalDiamonds.size(); i++) {
                WhiProductInfo diamond = originalDiamonds.get(i);
                // Builds the title from the diamond count and the subtitle from the bonus. For
                // example, diamond 100 and bonus 20 fill ib with "100" and is with "20".
                diamond.setTitle(context.getString(R.string.ib, String.valueOf(diamond.getDiamond())));
                diamond.setSubTitle(context.getString(R.string.is, String.valueOf(diamond.getBonus())));
                // A non-empty promotion is replaced by the fixed iw label; an empty one stays
                // empty.
                if (!TextUtils.isEmpty(diamond.getPromotion())) {
                    diamond.setPromotion(context.getString(R.string.iw));
                }
                // Runs after setTitle, so the tip embeds the title just built.
                diamond.setPaySuccessfulTips(context.getString(R.string.ju, diamond.getTitle()));
                newDiamond.add(diamond);
            }

            List<WhiProductInfo> originalVip = productInfoVo.getVipMembers();
            List<WhiProductInfo> newVips = new ArrayList<>();
            for (int i = 0; i < originalVip.size(); i++) {
                WhiProductInfo vip = originalVip.get(i);
                String shortTitle;
                // For example, 7 days gives m9 with "7", 30 gives mb with "1", 90 gives ma with
                // "3", 180 gives ma with "6", and 36500 uses m_ with no argument. Any other day
                // count leaves the short title as it was.
                switch (vip.getVipDays()) {
                    case 7:
                        shortTitle = context.getString(R.string.m9, "7");
                        vip.setShortTitle(shortTitle);
                        break;
                    case 30:
                        shortTitle = context.getString(R.string.mb, String.valueOf(vip.getVipDays() / 30));
                        vip.setShortTitle(shortTitle);
                        break;
                    case 90:
                    case 180:
                        shortTitle = context.getString(R.string.ma, String.valueOf(vip.getVipDays() / 30));
                        vip.setShortTitle(shortTitle);
                        break;
                    case 36500:
                        shortTitle = context.getString(R.string.m_);
                        vip.setShortTitle(shortTitle);
                        break;
                }


                // The title uses the short title set above, and the tip below uses this title, so
                // these three steps must run in this order.
                vip.setTitle(context.getString(R.string.mf, vip.getShortTitle()));
                vip.setSubTitle(context.getString(R.string.is, String.valueOf(vip.getBonus())));

                vip.setPaySuccessfulTips(context.getString(R.string.ju, vip.getTitle()));
                if (!TextUtils.isEmpty(vip.getPromotion())) {
                    vip.setPromotion(context.getString(R.string.iw));
                }

                newVips.add(vip);
            }


            // Only the recommended id and the two lists are copied into the new container; any
            // other fields of the old one are not carried over.
            formatted.setRecmdProductId(productInfoVo.getRecmdProductId());

            formatted.setDiamonds(newDiamond);
            formatted.setVipMembers(newVips);

            userManager.setProductInfo(formatted);

        } catch (Exception e) {
        }
    }
}
