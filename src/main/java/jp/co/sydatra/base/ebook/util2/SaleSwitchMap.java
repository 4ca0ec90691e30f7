package jp.co.sydatra.base.ebook.util2;

/**
 * SampleSaleStore の enum の switch 用
 */
public class SaleSwitchMap {


}
