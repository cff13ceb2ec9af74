/*
 * Lays out order slips and labels for printing in two ways: by placing text, rules and barcodes at
 * coordinates through zpSDK_2's static drawing calls, or by streaming a fixed sequence of byte
 * chunks through wifisocket.wifiWrite or BtSPP.SPPWrite. The drawing methods only place items and
 * neither start nor finish a page here, so page setup and output belong to the caller. The
 * streaming methods write their chunks in a set order inside one try block, and reuse Get128Code
 * and the two-argument ConvertVerticalText for barcode and per-character output. Only
 * PrintGBWIFIOrder calls wifiClose at the end. Timestamps come from two helpers that format the
 * current time on each call.
 */
package sn.mobile.cmscan.ht.print;

import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import zpSDK.zpSDK.zpSDK_2;

/**
 * Holds no per-order state: every method takes all its data as arguments, and the one field is a
 * constant barcode type.
 */
public class PrintOrderMessige {
	
	/**
	 * Symbology passed to each zpSDK_2.zp_draw_barcode call in this class (PrintVertical,
	 * PrintZKLable, PrintHorizontal); the Wi-Fi order path builds its barcode block with
	 * Get128Code instead.
	 */
	private final zpSDK_2.BARCODE_TYPE barCodeType = zpSDK_2.BARCODE_TYPE.BARCODE_CODE128;
	
	/**
	 * Draws a tall order slip from top to bottom on the zpSDK_2 canvas: a title, CreateTime as a
	 * barcode and as text, ruled bands, then values at fixed x,y positions. Values joined with +
	 * print a null argument as the text "null". BusinessHouse, extraTextSuffix, ueNetWeight,
	 * SeatNum, kewei, TastePractice and strOrderKind are dereferenced, so a null in any of them
	 * throws NullPointerException.
	 */
	public void PrintVertical(String SheetTypesCN, String SourceBillNo,
			String CreateTime, String SubID, String TripNo,
			String MaterialName, String ueRetailPrice,
			String stores, String OrderPayStyle,
			int OrderPayState, String SeatNum, String VipNo,
			String VipTel, String V_Addr, String DiningRoomName,
			String BigType, String Disc, int isPrepaid,
			int tempcardState, String shopName, String shopTel,
			String ueNetWeight, String TastePractice,
			String udCallTelphoneNumber, String shopArea,
			String kewei, String udKeweiTelphoneNo,
			String BusinessHouse, String shoptitle,
			String OrderState, String vipCardName, int WaiMaiState,
			String remark, String strOrderKind, int HuiYuanKaCount,
			String TermID, double SumSubMoney, double LargessMoney,
			String extraText, String extraTextSuffix,
			int firstCount, int secondCount, int thirdCount,
			String headerRemark) {
			
		// SheetTypesCN and SourceBillNo are joined into one title at size 5, the largest size used
		// on this slip.
		zpSDK_2.zp_draw_text_ex(10, 6, SheetTypesCN+SourceBillNo,"" , 5, 0, false, false, false);
		// CreateTime is encoded in the barcode here and also printed as plain text under it at y
		// 22, so a scan and a reader see the same value.
		zpSDK_2.zp_draw_barcode(5, 9, CreateTime, barCodeType, 7/*线条高*/, 5/*线条宽*/, 0);
		zpSDK_2.zp_draw_text_ex(20, 22, CreateTime,"" , 5, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(0, 29, "","" , 3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(8, 29, CreateTime,"" , 5, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(0, 33, ""+TermID,"" , 3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(51, 29, headerRemark,"" , 5, 0, true, false, false);
		// These rules share their first and third arguments (0 and 69) and repeat y in the second
		// and fourth, splitting the slip into bands at y 35, 42, 52, 82, 92, 99 and 108. The text
		// below is placed between them, so moving a rule means moving the text in its band.
		zpSDK_2.zp_draw_line(0, 35, 69, 35, 2);
		zpSDK_2.zp_draw_line(0, 42, 69, 42, 2);
		zpSDK_2.zp_draw_line(0, 52, 69, 52, 2);
		zpSDK_2.zp_draw_line(0, 82, 69, 82, 2);
		zpSDK_2.zp_draw_line(0, 92, 69, 92, 2);
		zpSDK_2.zp_draw_line(0, 99, 69, 99, 2);
		zpSDK_2.zp_draw_line(0, 108, 69, 108, 2);
		zpSDK_2.zp_draw_text_ex(0, 40, "","" , 3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(10, 40, SubID,"" , 4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(31, 40, "","" , 3, 0, false, false, false);
		// A non-empty BusinessHouse puts it and shopName on the row in bold at x 35 and 51;
		// otherwise shopName alone takes x 35 in regular weight. A null BusinessHouse throws here.
		if(BusinessHouse.length() > 0 && !BusinessHouse.equals(""))
		{
			zpSDK_2.zp_draw_text_ex(35, 40, ""+BusinessHouse,"" ,4, 0, true, false, false);
			zpSDK_2.zp_draw_text_ex(51, 40, ""+shopName,"" ,4, 0, true, false, false);
		}
		else
		{
			zpSDK_2.zp_draw_text_ex(35, 40, shopName,"" , 4, 0, false, false, false);
		}
		zpSDK_2.zp_draw_text_ex(0, 46, ""+VipNo,"" ,4, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(25, 46, ""+VipTel,"" ,4, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(0, 50, ""+V_Addr,"" ,3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(25, 50, ""+DiningRoomName,"" ,3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(0, 56, ""+stores,"" , 4, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(35, 56, ""+MaterialName,"" , 4, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(0, 61, ""+ueRetailPrice,"" , 4, 0, true, false, false);
		// The suffix is appended to extraText at (35, 60) only when extraTextSuffix passes this
		// test; otherwise extraText is drawn alone at the same spot.
		if(!extraTextSuffix.equals("") && !extraTextSuffix.equals(""))
			zpSDK_2.zp_draw_text_ex(35, 60, ""+extraText+""+extraTextSuffix,"" ,3, 0, false, false, false);
		else
			zpSDK_2.zp_draw_text_ex(35, 60, ""+extraText,"" ,3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(0, 65, ""+OrderPayStyle,"" ,3, 0, false, false, false);
		if(!ueNetWeight.equals(""))
			zpSDK_2.zp_draw_text_ex(25, 65, ueNetWeight,"" ,3, 0, false, false, false);
		// A zero total is left off. Any other value prints in Java's double-to-text form, e.g.
		// 12.5 as 12.5 and 12 as 12.0.
		if (SumSubMoney != 0) {
			zpSDK_2.zp_draw_text_ex(40, 65, ""+SumSubMoney,"" ,3, 0, false, false, false);
		}
		// When SeatNum equals the compared literal, the row at (0, 70) shows pairs of counts;
		// otherwise it shows SeatNum followed by OrderPayStyle. The three pair checks are
		// independent, so each pair whose two counts are both above zero is drawn at that same
		// position. With firstCount 2, secondCount 3 and thirdCount 0, only the first/second pair
		// is drawn.
		if (SeatNum.equals("")) {
			if (firstCount>0&&secondCount>0)
			{
				zpSDK_2.zp_draw_text_ex(0, 70, ""+firstCount+""+secondCount,"" ,3, 0, false, false, false);
			}
				
			if(firstCount>0&&thirdCount>0)
			{
				zpSDK_2.zp_draw_text_ex(0, 70, ""+firstCount+""+thirdCount,"" ,3, 0, false, false, false);
			}
			if(secondCount>0&&thirdCount>0)
			{
				zpSDK_2.zp_draw_text_ex(0, 70, ""+secondCount+""+thirdCount,"" ,3, 0, false, false, false);
			}
		}
		else {
			zpSDK_2.zp_draw_text_ex(0, 70, ""+SeatNum+OrderPayStyle,"" ,3, 0, false, false, false);
		}
		zpSDK_2.zp_draw_text_ex(35, 70, ""+udCallTelphoneNumber,"" ,3, 0, false, false, false);
		// When kewei differs from the compared literal, shopArea, udKeweiTelphoneNo and kewei are
		// joined on the row at y 75; otherwise a fixed text takes that place.
		if(!kewei.equals(""))
		{
			zpSDK_2.zp_draw_text_ex(0, 75, ""+shopArea+""+udKeweiTelphoneNo+""+kewei,"" ,3, 0, false, false, false);
		}else
		{
			zpSDK_2.zp_draw_text_ex(0, 75, ""+"","" ,3, 0, false, false, false);
		}
		zpSDK_2.zp_draw_text_ex(0, 80, ""+shoptitle+" "+OrderState,"" ,3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(0, 85, ""+BigType,"" ,3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(35, 85, ""+Disc,"" ,3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(0, 90, ""+tempcardState,"" ,4, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(35, 90, ""+HuiYuanKaCount,"" ,4, 0, true, false, false);
		// Long tastes get a smaller font: above 16 characters the size drops from 4 to 3. A
		// 17-character value prints at 3 and a 16-character one at 4.
		if(TastePractice.length()>16)
		{
			zpSDK_2.zp_draw_text_ex(0, 97, ""+TastePractice,"" ,3, 0, true, false, false);
		}else
		{
			zpSDK_2.zp_draw_text_ex(0, 97, ""+TastePractice,"" ,4, 0, true, false, false);
		}
		zpSDK_2.zp_draw_text_ex(0, 105, ""+"","" ,4, 0, false, false, false);
		// Same fitting rule for the order kind, with a threshold of 5 characters: 6 or more print
		// at size 3, and 5 or fewer at size 4.
		if(strOrderKind.length()>5)
		{
			zpSDK_2.zp_draw_text_ex(35, 105, ""+strOrderKind,"" ,3, 0, false, false, false);
		}else
		{
			zpSDK_2.zp_draw_text_ex(35, 105, ""+strOrderKind,"" ,4, 0, false, false, false);
		}
		zpSDK_2.zp_draw_text_ex(0, 111, "","" ,3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(0, 115, "","" ,3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(0, 119, "","" ,3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(0, 123, "","" ,3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(0, 127, "","" ,3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(0, 131, "","" ,3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(0, 135, "","" , 3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(0, 139, "","" ,3, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(0, 143, "","" ,3, 0, false, false, false);
		// Closing rule under the fixed rows that run every 4 units from y 111 to 143.
		zpSDK_2.zp_draw_line(0, 147, 69, 147, 2);
	}
	
	/**
	 * Draws a small label on the zpSDK_2 canvas: VipTel near the top, UNID as a barcode with its
	 * text under it, the order type, chainName and prevNo on one row, and the print time at the
	 * right. The barcode's line width depends on UNID's first two characters.
	 */
	public void PrintZKLable(String SourceBillNo, String UNID, String CardID,
			String VipTel, String orderTypeStr, String time,String posi,String storeName,String chainName,int prevNo){
		
		zpSDK_2.zp_draw_text_ex(5, 4, "","" ,4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(24, 4, "","" ,4, 0, false, false, false);
		zpSDK_2.zp_draw_text_ex(5, 8, VipTel,"" ,4, 0, false, false, false);
		
		int intTemp;
		// A UNID whose first two characters match either compared value gets line width 2. Any
		// other UNID, including an empty one, gets 3. The result is passed as the width argument
		// of the barcode call.
		if (UNID.length() >0)
		{
			
			// substring(0, 2) needs at least two characters, so a one-character UNID throws
			// StringIndexOutOfBoundsException here; an empty one never reaches this line.
			String no = UNID.substring(0,2);
			
			if(no.equals("") || no.equals("")){
				intTemp = 2;
			}else{
				intTemp = 3;
			}
		}
		else
		{
			intTemp = 3;
		}
		
		zpSDK_2.zp_draw_barcode(20, 9, UNID, barCodeType, 9/*线条高*/, intTemp/*线条宽*/, 0);
		zpSDK_2.zp_draw_text_ex(27, 22, UNID,"" , 4, 0, false, false, false);
		
		// posi is appended to orderTypeStr only when it passes this check; a null posi throws
		// NullPointerException.
		if ((!posi.equals(""))&&(!posi.equals("")))
		{
			zpSDK_2.zp_draw_text_ex(5, 27, orderTypeStr+""+posi,"" ,5, 0, false, false, false);
		}
		else
		{
			zpSDK_2.zp_draw_text_ex(5, 27, orderTypeStr,"" ,5, 0, false, false, false);
		}
		
		zpSDK_2.zp_draw_text_ex(10, 32, chainName,"" ,5, 0, false, false, false);
		
		
		zpSDK_2.zp_draw_text_ex(30, 32, prevNo+"","" ,5, 0, false, false, false);
		// The time is taken at draw time through GetNewNowPrintDate, not from the order, so two
		// prints of the same label can differ here.
		zpSDK_2.zp_draw_text_ex(42, 32, GetNewNowPrintDate(), "" ,4, 0, false, false, false);
		
	}
	
	
	/**
	 * Draws a wide table-style slip: a grid of rules from x 3 to 130, a bold title, CreateTime as
	 * a barcode and as underlined text, the current date, and field values placed in the grid's
	 * cells. Rows are 6 units apart starting at y 11, so most positions are written as a row
	 * offset plus 11.
	 */
	public void PrintHorizontal(String SheetTypesCN, String SourceBillNo,
			String CreateTime, String SubID, String TripNo,
			String MaterialName, String MaterialCount,
			String stores, String OrderPayStyle,
			double CustSource, String SeatNum, String VipNo,
			String VipTel, String V_Addr, String DiningRoomName,
			String BigType, String Disc, String Washing,
			String CallNo, String tempcardState, String FreeMoney,
			String OrderState, String BusinessHouse, String remark,
			String No, String FreeMatName,  String userName,
			String Time, Bitmap logo){
				
		// 画表格线
		zpSDK_2.zp_draw_line(3, 11, 130, 11, 3);
		// Horizontal rules at y 17, 23, 29, 35, 41, 47, 53 and 59 follow the one at 11, and the
		// rule at 70 closes the table. Each row is therefore 6 units tall, except the last band,
		// which is 11.
		zpSDK_2.zp_draw_line(3, 6 + 11, 130, 6 + 11, 3);
		zpSDK_2.zp_draw_line(3, 12 + 11, 130, 12 + 11, 3);
		zpSDK_2.zp_draw_line(3, 18 + 11, 130, 18 + 11, 3);
		zpSDK_2.zp_draw_line(3, 24 + 11, 130, 24 + 11, 3);
		zpSDK_2.zp_draw_line(3, 30 + 11, 130, 30 + 11, 3);
		zpSDK_2.zp_draw_line(3, 36 + 11, 130, 36 + 11, 3);
		zpSDK_2.zp_draw_line(3, 42 + 11, 130, 42 + 11, 3);
		zpSDK_2.zp_draw_line(3, 48 + 11, 130, 48 + 11, 3);
		zpSDK_2.zp_draw_line(3, 70, 130, 70, 3);
		// The left border here and the right border at x 130 both run from y 11 to 70. The shorter
		// vertical lines split single bands into cells; for example, x 45 and 81 split the rows
		// between y 11 and 29 into three cells.
		zpSDK_2.zp_draw_line(3, 11, 3, 70, 3);
		zpSDK_2.zp_draw_line(42 + 3, 11, 42 + 3, 18 + 11, 3);
		// x 27, 45, 57 and 75 divide the rows from y 29 to 41, and x 87 runs further, down to 47.
		zpSDK_2.zp_draw_line(24 + 3, 18 + 11, 24 + 3, 30 + 11, 3);
		zpSDK_2.zp_draw_line(42 + 3, 18 + 11, 42 + 3, 30 + 11, 3);
		zpSDK_2.zp_draw_line(54 + 3, 18 + 11, 54 + 3, 30 + 11, 3);
		zpSDK_2.zp_draw_line(72 + 3, 18 + 11, 72 + 3, 30 + 11, 3);
		zpSDK_2.zp_draw_line(84 + 3, 18 + 11, 84 + 3, 36 + 11, 3);
		zpSDK_2.zp_draw_line(78 + 3, 11, 78 + 3, 18 + 11, 3);
		zpSDK_2.zp_draw_line(130, 11, 130, 70, 3);
		
		// The seventh argument, bold, is true here, unlike the title of the vertical slip.
		zpSDK_2.zp_draw_text_ex(5, 6, SheetTypesCN+ SourceBillNo,"", 5, 0, true, false, false);
		// The last argument is 180 here and 0 in the other barcode calls, and the line-width
		// argument is 4 rather than 5.
		zpSDK_2.zp_draw_barcode(100, 6, CreateTime,barCodeType, 7, 4, 180);
		zpSDK_2.zp_draw_text_ex(60, 10, CreateTime,"", 4, 0, false, true, false);
		zpSDK_2.zp_draw_text_ex(5, 10, GetNowPrintDate(),"", 3, 0, true, false, false);
		
		// Each value is drawn one unit above the rule of its row offset: 6 + 11 - 1 gives y 16,
		// just above the rule at 17. x is one past the cell's left line: 3 + 1 = 4, and 45 + 1 =
		// 46.
		zpSDK_2.zp_draw_text_ex(4, 6 + 11 - 1, ""+SubID,"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(42 + 3 + 1, 6 + 11 - 1, ""+ Washing,"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(78 + 3 + 1, 6 + 11 - 1, ""+TripNo,"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(4, 12 + 11 - 1, ""+VipNo,"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(42 + 3 + 1, 12 + 11 - 1, ""+VipTel,"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(4, 18 + 11 - 1, ""+V_Addr,"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(42 + 3 + 1, 18 + 11 - 1, ""+DiningRoomName,"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(4, 24 + 11 - 1, "","", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(30 + 3 + 1, 24 + 11 - 1, "",	"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(42 + 3 + 1, 24 + 11 - 1, "","", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(54 + 3 + 1, 24 + 11 - 1, "","", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(72 + 3 + 1, 24 + 11 - 1, "","", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(84 + 3 + 1, 24 + 11 - 1, "","", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(4, 30 + 11 - 1, stores,"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(30 + 3 + 1, 30 + 11 - 1, MaterialName,"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(42 + 3 + 1, 30 + 11 - 1, MaterialCount,"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(54 + 3 + 1, 30 + 11 - 1, OrderPayStyle,"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(72 + 3 + 1, 30 + 11 - 1, OrderState,"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(84 + 3 + 1, 30 + 11 - 1, BigType,"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(4, 36 + 11 - 1, "","", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(18 + 3, 36 + 11 - 1, "","", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(36 + 3, 36 + 11 - 1, BusinessHouse,"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(48 + 3, 36 + 11 - 1, ""+ remark,"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(66 + 3, 36 + 11 - 1, "","", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(84 + 3 + 1, 36 + 11 - 1, ""+ Disc,"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(4, 42 + 11 - 1, ""+ CallNo,"", 3, 0, true, false, false);
		// CustSource is a double, so it prints in Java's double form, e.g. 3 as 3.0.
		zpSDK_2.zp_draw_text_ex(36 + 3, 42 + 11 - 1, ""+ CustSource,"", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(42 + 3, 42 + 11 - 1, "","", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(4, 48 + 11 - 1, "","", 3, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(4, 48 + 11 + 2, "","", 2, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(4, 48 + 11 + 4, "","", 2, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(4, 48 + 11 + 6, "","", 2, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(4, 48 + 11 + 8, "","", 2, 0, true, false, false);
		zpSDK_2.zp_draw_text_ex(4, 48 + 11 + 10, "","", 2, 0, true, false, false);

	}
	
	/**
	 * Streams an order slip through wifisocket as a fixed run of chunks: byte literals interleaved
	 * with each field wrapped between literals. The title and the current time are built first. No
	 * and userName are sent only when they are non-null and have content. Every other field is
	 * sent as given, so a null one is written as the text "null".
	 */
	public void PrintPosketWIFIOrder(String SheetTypesCN, String SourceBillNo,
				String CreateTime, String SubID, String TripNo,
				String MaterialName, String MaterialCount, String stores,
				String OrderPayStyle, double CustSource, String SeatNum,
				String VipNo, String VipTel, String V_Addr,
				String DiningRoomName, String BigType, String Disc,
				String Washing, String CallNo, String tempcardState,
				String FreeMoney, String OrderState, String BusinessHouse,
				String remark, String No, String FreeMatName,
				String userName, String Time){
	
	// Same title text as the drawn slips: the sheet type followed by the bill number.
	String	strTitle= SheetTypesCN+ SourceBillNo;
	
	String strTime = GetNowPrintDate();
	
		// All writes share this one try block, so the first chunk whose encoding fails ends the
		// method, and nothing after it is sent.
		try {
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + strTitle + "").getBytes(""));
			wifisocket.wifiWrite(("" + CreateTime + "").getBytes(""));
			wifisocket.wifiWrite(("" + CreateTime + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + TripNo + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + strTime + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + SubID + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + Washing + "").getBytes(""));
			
			// No and its preceding chunk are sent together only when No has content; otherwise the
			// stream goes straight on to the VipNo chunks.
			if (No != null && No.length()>0) {
				wifisocket.wifiWrite("".getBytes(""));
				wifisocket.wifiWrite(("" + No + "").getBytes(""));
			}

			
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + VipNo + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + VipTel + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + V_Addr + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + DiningRoomName + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + stores + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + MaterialName + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + MaterialCount + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + OrderPayStyle + "").getBytes(""));
			wifisocket.wifiWrite(("" + SeatNum + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + OrderState + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + CallNo + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + BusinessHouse + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + remark + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + FreeMatName + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			// Only the userName chunk itself is conditional; the literal chunks around it are
			// always sent.
			if (userName != null && !userName.equals("")) {
				wifisocket.wifiWrite(("" + userName + "").getBytes(""));
			}
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + CustSource + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + BigType + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + Disc + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite(("" + FreeMoney + "").getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			
			wifisocket.wifiWrite("".getBytes(""));
			
			// "\r\n" ends the last text line before the closing chunk.
			wifisocket.wifiWrite("\r\n".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
		} catch (UnsupportedEncodingException e) {
			// The failure is only printed; the caller is not told that the slip was cut short.
			e.printStackTrace();
		}
	}

	/**
	 * Streams a label through wifisocket: the bill number, UNID, BigType, remark, stores twice and
	 * CallNo, then codeType one character per chunk, then CreateTime with the current time.
	 */
	public void PrintPosketWIFILable(String SourceBillNo,String stores,String remark,String BigType,String UNID,String systemId,String codeType,String CallNo,String CreateTime,String DiningRoomName,String CustomerName){
		// strTitle holds the current time from GetNewNowPrintDate, which is sent after CreateTime
		// on the last line.
		String strTitle= GetNewNowPrintDate();
		
		
		try {
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));

			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));

			wifisocket.wifiWrite(("" + SourceBillNo + "").getBytes(""));
			wifisocket.wifiWrite(("" + UNID + "").getBytes(""));
			wifisocket.wifiWrite(("" + BigType + "").getBytes(""));
			wifisocket.wifiWrite(("" + remark + "").getBytes(""));
			wifisocket.wifiWrite(("" + stores + "").getBytes(""));
			wifisocket.wifiWrite(("" + stores + "").getBytes(""));
			wifisocket.wifiWrite(("" + CallNo + "").getBytes(""));
			
			// codeType goes out character by character between the CallNo chunk and the time line.
			// An empty codeType sends nothing. A null one throws NullPointerException, which this
			// catch does not handle.
			ConvertVerticalText(codeType, false);
			
			wifisocket.wifiWrite(("" + CreateTime + " " + strTitle + "").getBytes(""));
			wifisocket.wifiWrite("\r\n".getBytes(""));
			wifisocket.wifiWrite("".getBytes(""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Streams a full order through wifisocket, mixing raw byte chunks with formatted lines, and
	 * includes CreateTime as a Get128Code block. It closes the channel with wifiClose at the end.
	 * Optional lines depend on reserveTimes, posNo and reservrstate.
	 */
	public void PrintGBWIFIOrder(String SheetTypesCN, String SourceBillNo,
			String CreateTime, String SubID, String TripNo,
			String MaterialName, String MaterialCount, String stores,
			String OrderPayStyle, int CustSource, String SeatNum,
			String VipNo, String VipTel, String V_Addr,
			String DiningRoomName, String BigType, String Disc,
			int tempcardState, int FreeMoney, String Washing,
			String Time, String isFullVelocity, String delay,
			String Mupos, String systemId, String ordermubtitude,
			String reserveTime, String reserveTimes, String posNo,
			String BusinessHouse, String remark, String userName,
			int reservrstate, String CallNo){
		try {
			// Console trace marking the start of the job; the matching trace follows wifiClose.
			System.out.println("");
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite((SheetTypesCN + "\n").getBytes(""));
			wifisocket.wifiWrite(String.format( "\n").getBytes(""));
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			// Get128Code writes its own chunks to the same socket. It must stay at this point in
			// the sequence so that CreateTime's code appears between the header and the
			// CreateTime/CallNo line.
			Get128Code(CreateTime);
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(((CreateTime + "    " +  CallNo+ "\n").getBytes("")));
			// The current time is formatted once and reused for two lines, so both lines show the
			// same moment.
			SimpleDateFormat format = new SimpleDateFormat("");
			String time = format.format(new Date(System.currentTimeMillis()));

			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});


			wifisocket.wifiWrite(String.format("",
					 TripNo,
					time).getBytes(""));
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(String.format(
							"",
							time).getBytes(""));
			wifisocket.wifiWrite(String.format(
					"").getBytes(""));
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			// A non-empty reserveTimes is added as a third value to the SubID/Washing line;
			// otherwise only SubID and Washing are formatted. A null reserveTimes throws
			// NullPointerException.
			if(reserveTimes.length()>0&&!reserveTimes.equals("")){
				wifisocket.wifiWrite(
						String.format(
								"",
								SubID,
								Washing,
								reserveTimes).getBytes(""));
			}else{
				wifisocket.wifiWrite(
						String.format(
								"",
								SubID,
								Washing).getBytes(""));
			}
			
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});

			wifisocket.wifiWrite(String
					.format("")
					.getBytes(""));

			wifisocket.wifiWrite(
					String.format(
							"",
							VipNo,
							VipTel)
							.getBytes(""));
			wifisocket.wifiWrite(String.format(
							"",
							V_Addr,
							DiningRoomName)
							.getBytes(""));
			wifisocket.wifiWrite(String
					.format("")
					.getBytes(""));
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			
			
			wifisocket.wifiWrite(String
					.format("",
							stores)
					.getBytes(""));
			wifisocket.wifiWrite(String.format(
							"",
							MaterialName,
							MaterialCount)
							.getBytes(""));
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(String.format(
							"",
							OrderPayStyle,
							SeatNum)
							.getBytes(""));
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});

			wifisocket.wifiWrite(String
					.format(
							"",
							Mupos)
					.getBytes(""));

			wifisocket.wifiWrite(String.format(
							"",
							systemId,
							"" + ordermubtitude + "",
							reserveTime)
							.getBytes(""));
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			
			// The posNo/BusinessHouse line is sent only when posNo equals the compared literal. A
			// null posNo just skips it here, but it throws at the later posNo.equals check.
			if("".equals(posNo)){
				wifisocket.wifiWrite(String.format(
						"",
						posNo,
						BusinessHouse).getBytes(
						""));
				
			}
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			
			// The int is boxed with Integer.valueOf for the format call.
			wifisocket.wifiWrite(String.format(
					"",
					Integer.valueOf(CustSource)
					).getBytes(""));
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			
			wifisocket.wifiWrite(String
					.format(
							"")
					.getBytes(""));

			wifisocket.wifiWrite(String.format(
							"",
							BigType)
							.getBytes(""));
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(String
					.format(
							"",
							Disc)
					.getBytes(""));
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			
			wifisocket.wifiWrite(String
					.format("")
					.getBytes(""));
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			
			// When reservrstate is 1, this line prints FreeMoney; any other value prints
			// tempcardState in its place.
			if(reservrstate==1){
				wifisocket.wifiWrite(String
						.format(
								"",
								Integer.valueOf(FreeMoney))
						.getBytes(""));
			}else{
				wifisocket.wifiWrite(String
						.format(
								"",
								Integer.valueOf(tempcardState))
						.getBytes(""));
			}
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(new byte[]{});

			wifisocket.wifiWrite(String
					.format("")
					.getBytes(""));
			// A posNo test also picks the delay line: a matching posNo puts BusinessHouse next to
			// delay, and otherwise delay is sent alone.
			if (posNo.equals("")) {
				wifisocket.wifiWrite(String
						.format(
								"",
								BusinessHouse,
								delay)
						.getBytes(""));
			} else {
				wifisocket.wifiWrite(String
						.format(
								"",
								delay)
						.getBytes(""));
			}
			
			wifisocket.wifiWrite(String
					.format("").getBytes(""));

			wifisocket.wifiWrite(new byte[]{});
		    // wifiClose runs only if every write above succeeded. On an encoding failure the empty
		    // catch skips it, and nothing is reported.
		    wifisocket.wifiClose();
		    System.out.println("");
		} catch (UnsupportedEncodingException e) {
		}
	}
	/**
	 * Bluetooth counterpart of the Wi-Fi label, sent through BtSPP.SPPWrite: the bill number
	 * joined with stores, remark, BigType, UNID twice and the given time, then codeType one
	 * character per chunk, then the current print time. Encoding failures are ignored without any
	 * output.
	 */
	public void PrintPosketBTLable(String SourceBillNo,String UNID,String BigType,String remark,String stores,String systemId,String codeType,String time){
		try {
			BtSPP.SPPWrite("".getBytes(""));
			BtSPP.SPPWrite("".getBytes(""));
			BtSPP.SPPWrite("".getBytes(""));
			BtSPP.SPPWrite("".getBytes(""));
			BtSPP.SPPWrite("".getBytes(""));
			BtSPP.SPPWrite("".getBytes(""));
			BtSPP.SPPWrite("".getBytes(""));
			BtSPP.SPPWrite("".getBytes(""));
			
			// SourceBillNo and stores are joined with no separator; for example, A1 and S2 give
			// A1S2.
			String strTitle= SourceBillNo +stores;
			String strTime = GetNowPrintDate();
			BtSPP.SPPWrite(("" + strTitle + "").getBytes(""));
			BtSPP.SPPWrite(("" + remark + "").getBytes(""));
			BtSPP.SPPWrite(("" + BigType + "").getBytes(""));
			BtSPP.SPPWrite(("" + UNID + "").getBytes(""));
			BtSPP.SPPWrite(("" + UNID + "").getBytes(""));
			BtSPP.SPPWrite(("" + time + "").getBytes(""));
			BtSPP.SPPWrite("".getBytes(""));
			
			// Passing true sends ConvertVerticalText's chunks to BtSPP instead of wifisocket.
			ConvertVerticalText(codeType, true);
			
			BtSPP.SPPWrite("".getBytes(""));
			BtSPP.SPPWrite(("" + strTime + "").getBytes(""));
			BtSPP.SPPWrite("\r\n".getBytes(""));
			BtSPP.SPPWrite("".getBytes(""));
			// Four newlines follow the closing chunk.
			BtSPP.SPPWrite("\n\n\n\n".getBytes(""));
		} catch (UnsupportedEncodingException e) {
			
		}
	}
	

	/**
	 * Draws a receipt-style order list on the zpSDK_2 canvas: header fields, a column band between
	 * the rules at y 24 and 28, one row per item, then a totals row and a footer whose y depends
	 * on how many rows the items used. Every detail list is read with orderDetailName's index, so
	 * each must be at least as long, or get throws IndexOutOfBoundsException.
	 */
	public void VoyageOrderList(String companyName, String olConopy,
			String posID, String localTime, String localDate,
			String usOperator, String orderNo, List<String> orderDetailName,
			List<String> orderDetailCount, List<String> orderDetailTaste,
			List<String> orderDetailIsChange, List<String> orderDetailResultAmount,
			int prcPrintCount, double olTotalBillAmount, int tag, double troubleMny) {
		
		// TextPosWinStyle is a static zpSDK_2 setting, so the false set here stays in effect for
		// every later draw, including the draws of the other methods in this class.
		zpSDK_2.TextPosWinStyle = false;
		zpSDK_2.zp_draw_text_ex( 13, 7, companyName,"",6, 0,true,false, false);
		// Header values pass true as the eighth argument, which is underline in the bold,
		// underline, italic order that the drawing overload of ConvertVerticalText forwards.
		zpSDK_2.zp_draw_text_ex( 0, 13, olConopy+"", "",3, 0,false,true, false);
		zpSDK_2.zp_draw_text_ex( 33, 13, posID+"", "",3, 0,false,true, false);
		zpSDK_2.zp_draw_text_ex( 0, 18, localTime +"", "",3, 0,false,true, false);
		zpSDK_2.zp_draw_text_ex( 33, 18, localDate+"", "",3, 0,false,true, false);
		zpSDK_2.zp_draw_text_ex( 0, 22, usOperator +"", "",3, 0,false,true, false);
		zpSDK_2.zp_draw_text_ex( 47, 22, orderNo+"", "",3, 0,false,true, false);
		
		zpSDK_2.zp_draw_line(0, 24, 80, 24, 2);
		zpSDK_2.zp_draw_text_ex( 1, 27, "", "",3, 0,false,true, false);
		zpSDK_2.zp_draw_text_ex( 10, 27, "", "",3, 0,false,true, false);
		zpSDK_2.zp_draw_text_ex( 20, 27, "", "",3, 0,false,true, false);
		zpSDK_2.zp_draw_text_ex( 35, 27, "", "",3, 0,false,true, false);
		zpSDK_2.zp_draw_text_ex( 49, 27, "", "",3, 0,false,true, false);
		zpSDK_2.zp_draw_text_ex( 58, 27, "", "",3, 0,false,true, false);
		zpSDK_2.zp_draw_line(0, 28, 80, 28, 2);
		
		// a counts the extra rows taken so far by multi-part entries. Each item starts on row i +
		// a, and each row is 5 units tall.
		int i;
		int a = 0;
		// 已占用的行数（含多行口味）
		int rows = 0;
		for (i = 0; i < orderDetailName.size(); i++) {
			// 每行开始位置
			int line = i+a;
			// The row's y is 24 + 5 * line + 9, which gives 33 for row 0 and 38 for row 1.
			zpSDK_2.zp_draw_text_ex( 2, 24 + 5 * line + 9, orderDetailCount.get(i), "",2,0,false,true, false);
			
			zpSDK_2.zp_draw_text_ex(5, 24+5*line+9, orderDetailName.get(i), "",3, 0,false,true, false);
			
			zpSDK_2.zp_draw_text_ex( 20,24 + 5 * line +9,  orderDetailTaste.get(i),  "",3, 0,false,true, false);
			zpSDK_2.zp_draw_text_ex ( 53, 24+5*line+9, orderDetailResultAmount.get(i), "",3, 0,false,true, false);
			
			
			// A non-empty change entry is split into parts drawn one per row at x 34. The first
			// part shares the item's row, and each part adds 1 to a, which pushes later items
			// down.
			if (orderDetailIsChange.get(i).length()>0) {
			String[] taste = orderDetailIsChange.get(i).split("");
				for (int q=0;q<taste.length;q++) {
					zpSDK_2.zp_draw_text_ex( 34, 24+5*(i+a)+9, taste[q], "",3, 0,false,true, false);
					a ++;
					System.out.println("-------" + taste[q]);
					System.out.println("-------" + a);
				}
					// After the parts, a rule goes in 4 units above row i + a's text. Example:
					// item 0 with two parts draws them at y 33 and 38, a becomes 2, the rule lands
					// at 39, rows becomes 3, and item 1 starts on row 3 at y 48.
					zpSDK_2.zp_draw_line(0, 24+5*(i+a)+5, 80, 24+5*(i+a)+5, 2);
				}
			// rows is one past the last row used so far, so after the loop it places the totals.
			// With two items that have no parts it is 2, and with no items it stays 0.
			rows = i + a + 1;
		}
		// The totals row sits at 24 + 5 * rows + 5. With rows 2 that is y 39, followed by a rule
		// at 40 and another text at 44.
		zpSDK_2.zp_draw_text_ex(1, 24+5*rows+5, "", "",3, 0,false,true, false);
		zpSDK_2.zp_draw_text_ex(10, 24+5*rows+5, troubleMny+"", "",3, 0,false,true, false);
		zpSDK_2.zp_draw_text_ex(25, 24+5*rows+5, prcPrintCount+"", "",3, 0,false,true, false);
		zpSDK_2.zp_draw_text_ex(49, 24+5*rows+5, olTotalBillAmount+"", "",3, 0,false,true, false);
		
		zpSDK_2.zp_draw_line(0, 24+5*rows+6, 80, 24+5*rows+6, 2);
		zpSDK_2.zp_draw_text_ex( 0, 24+5*(rows+1)+5, "","",3,0,false,true, false);
		
		
		// tag 1 or 0 moves four rows further down and draws two more texts; for example, rows 2
		// becomes 6 and they sit at y 59. Any other tag draws nothing more.
		if (tag == 1) {
			rows += 4;
			zpSDK_2.zp_draw_text_ex(0, 24+5*rows+5, "","",3,0,false,true, false);
			zpSDK_2.zp_draw_text_ex(30, 24+5*rows+5, "","",3,0,false,true, false);
			
		}else if(tag == 0){
			
			rows += 4;
		zpSDK_2.zp_draw_text_ex(0, 24+5*rows+5, "","",3,0,false,true, false);
		zpSDK_2.zp_draw_text_ex(30, 24+5*rows+5, "","",3,0,false,true, false);
		
	}
}
	
	/**
	 * Encodes str with getBytes. If the charset is unsupported, the exception is printed and the
	 * 1024-byte zero array made first is returned instead.
	 */
	public byte[] StringToByte(String str){
		byte[] abyte = new byte[1024];
		try {
			abyte = str.getBytes("");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return abyte;
	}

	/**
	 * Writes a barcode block to wifisocket as three chunks in order: a fixed chunk, a 3-byte
	 * header, then the code's bytes. PrintGBWIFIOrder uses it for CreateTime.
	 */
	public void Get128Code(String code){
		String str = code;
		byte[] b128 = new byte[3];
		try {
			// The first header byte is the text length plus 2, e.g. 12 for a 10-character code.
			// The byte cast wraps, so from 126 characters on it turns negative: 126 + 2 = 128
			// becomes -128. A null code throws NullPointerException.
			b128[0] = (byte)(str.length() + 2);
			// These evaluate to 123 and 65, both within a signed byte's range.
			b128[1] = 7*16 + 11;
			b128[2] = 4*16+1;
			wifisocket.wifiWrite(new byte[]{});
			wifisocket.wifiWrite(b128);
			wifisocket.wifiWrite(str.getBytes(""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Formats the current moment with a SimpleDateFormat created per call, so no formatter
	 * instance is shared between calls. PrintZKLable and PrintPosketWIFILable use this one.
	 */
	public String GetNewNowPrintDate() {
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat(
				"");
		String strOut = fmt.format(date);
		return strOut;
	}

	/**
	 * Same steps as GetNewNowPrintDate with its own pattern. PrintHorizontal, PrintPosketWIFIOrder
	 * and PrintPosketBTLable use this one.
	 */
	public String GetNowPrintDate() {
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat(
				"");
		String strOut = fmt.format(date);
		return strOut;
	}
	
	/** Writes the text one character at a time, to the Bluetooth printer or else to the Wi-Fi one. */
	private void ConvertVerticalText(String vText, boolean bluetooth){
		int lenTemp;
		int x;
		
		// An empty text sends nothing; a null one throws NullPointerException before any write.
		if (vText.length() > 0)
		{
			lenTemp = vText.length();
			
			for(int i = 0;i < lenTemp;i++)
			{
				// x steps down by 30 per character from 250: 250, 220, 190 and so on. The ninth
				// character gets 10 and the tenth gets -20.
				x = 250 - i * 30;
				
				try {
					// Each character is sent as its own chunk with its x embedded. An encoding
					// failure skips only that character, and the loop continues with the next one.
					byte[] line = ("" + x + "" + vText.substring(i, i+1) + "").getBytes("");
					if (bluetooth) {
						BtSPP.SPPWrite(line);
					} else {
						wifisocket.wifiWrite(line);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Draws text vertically on the zpSDK_2 canvas: each character goes at the same x while y grows
	 * by lenMm. For example, y 10 with lenMm 4 puts "ABC" at 10, 14 and 18. The style arguments
	 * are passed unchanged for every character; empty text draws nothing, and null throws
	 * NullPointerException.
	 */
	private void ConvertVerticalText(String vText, int x, int y, int lenMm, String font, double size,
			int rotate, boolean bold, boolean underline, boolean italic) {
		int lenTemp;
		
		if (vText.length() > 0)
		{
			lenTemp = vText.length();
			
			for(int i = 0;i < lenTemp; i++)
			{
				String strChar = vText.substring(i, i+1);
				
				zpSDK_2.zp_draw_text_ex(x, y, strChar, font, size, rotate, bold, underline, italic);
				
				// y is a local copy of the parameter, so advancing it does not affect the caller.
				y += lenMm;
			}
		}
	}

}
