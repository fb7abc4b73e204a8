/*
 * Describes one goods entry with its SKU options. The standards and their choices come as two
 * lists, and mapSkus maps each option path to that SKU's data array. selectedSkusId and
 * selectedSkusPrice hold the chosen SKU and are set only by callers; the class does no lookup into
 * mapSkus itself. The two booleans default to false, and getters return the stored references
 * directly.
 */
package com.talsato.zsb2c.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CollGoods implements Serializable {
	
	/**
	 * Fixed so serialized entries stay compatible; the lists and map are written with the object
	 * and must be serializable then.
	 */
	private static final long serialVersionUID = 2878106725112212832L;
	
	/**
	 * Primitive booleans start false. JavaBeans naming exposes them as properties selected and
	 * rootGoods.
	 */
	private boolean isSelected;
	private boolean isRootGoods;
	private String gid;
	private String fc_id;
	private String gname;
	private String gprice;
	private String gstock;
	private String gpic;
	private String gcoll_price;
	private String save_price;
	private String authorize;
	private List<GoodsStandard> listGoodsStandard;		//此商品的规格名参数
	private List<GoodsStandardDetail> listSkus;			//此商品的规格名参数对应的选项 
	/**
	 * Each value array is positional, so readers index it in the order the field note gives, such
	 * as index 0 for the id and 2 for the stock. A shorter array throws
	 * ArrayIndexOutOfBoundsException on the later indexes.
	 */
	private Map<String, String[]> mapSkus;	//key--SKUs路径（0-1），表示原始的某一个skus路径,value--skus对应的skuId，skuPrice，skuStock，skuMarketPrice，skuPromotionsPrice
	private String selectedSkusId;			//在mapSkus中，非排它属性，key---0_0_0_1_0_0或者0-2,value---skuId
	/**
	 * Kept alongside the chosen id, but nothing here ties the two together or to mapSkus. A caller
	 * changing the selection should update both.
	 */
	private String selectedSkusPrice;
	private String initShowSkus;
	
	public String getFc_id() {
		return fc_id;
	}

	public void setFc_id(String fc_id) {
		this.fc_id = fc_id;
	}

	public String getSelectedSkusId() {
		return selectedSkusId;
	}

	public void setSelectedSkusId(String selectedSkusId) {
		this.selectedSkusId = selectedSkusId;
	}

	public String getInitShowSkus() {
		return initShowSkus;
	}

	public void setInitShowSkus(String initShowSkus) {
		this.initShowSkus = initShowSkus;
	}

	/**
	 * Returns the live list. Serializing this object serializes both SKU lists, so their element
	 * types must be serializable at that moment.
	 */
	public List<GoodsStandard> getListGoodsStandard() {
		return listGoodsStandard;
	}

	public void setListGoodsStandard(List<GoodsStandard> listGoodsStandard) {
		this.listGoodsStandard = listGoodsStandard;
	}

	public List<GoodsStandardDetail> getListSkus() {
		return listSkus;
	}

	public void setListSkus(List<GoodsStandardDetail> listSkus) {
		this.listSkus = listSkus;
	}

	public String getSelectedSkusPrice() {
		return selectedSkusPrice;
	}

	public void setSelectedSkusPrice(String selectedSkusPrice) {
		this.selectedSkusPrice = selectedSkusPrice;
	}

	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public boolean isRootGoods() {
		return isRootGoods;
	}
	public void setRootGoods(boolean isRootGoods) {
		this.isRootGoods = isRootGoods;
	}
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getGname() {
		return gname;
	}
	public void setGname(String gname) {
		this.gname = gname;
	}
	public String getGprice() {
		return gprice;
	}
	public void setGprice(String gprice) {
		this.gprice = gprice;
	}
	public String getGstock() {
		return gstock;
	}
	public void setGstock(String gstock) {
		this.gstock = gstock;
	}
	public String getGpic() {
		return gpic;
	}
	public void setGpic(String gpic) {
		this.gpic = gpic;
	}
	public String getGcoll_price() {
		return gcoll_price;
	}
	public void setGcoll_price(String gcoll_price) {
		this.gcoll_price = gcoll_price;
	}
	public String getSave_price() {
		return save_price;
	}
	public void setSave_price(String save_price) {
		this.save_price = save_price;
	}
	public String getAuthorize() {
		return authorize;
	}
	public void setAuthorize(String authorize) {
		this.authorize = authorize;
	}
	/**
	 * Returns the live map whose String[] values are mutable. Writing into one of the arrays
	 * changes the SKU data seen by every holder of this object.
	 */
	public Map<String, String[]> getMapSkus() {
		return mapSkus;
	}
	public void setMapSkus(Map<String, String[]> mapSkus) {
		this.mapSkus = mapSkus;
	}

}
