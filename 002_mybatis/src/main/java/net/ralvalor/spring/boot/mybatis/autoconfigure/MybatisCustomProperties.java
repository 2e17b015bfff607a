/*
 * Binds settings under the mybatis prefix. typeAliasesPackages starts empty, so with nothing
 * configured the customizer registers no aliases.
 */
package net.ralvalor.spring.boot.mybatis.autoconfigure;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("mybatis")
public class MybatisCustomProperties {

    private List<String> typeAliasesPackages = new ArrayList<>();

    public List<String> getTypeAliasesPackages() {
        return typeAliasesPackages;
    }

    public void setTypeAliasesPackages(List<String> typeAliasesPackages) {
        this.typeAliasesPackages = typeAliasesPackages;
    }
}
