package jp.co.sydatra.base.ebook.util;

/**
 * SampleSaleStore の enum の switch 用
 */
public class SaleSwitchMap {


}
